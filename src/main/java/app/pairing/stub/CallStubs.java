package app.pairing.stub;

import io.grpc.CallOptions;
import android.text.TextUtils;

import java.util.logging.Logger;

public final class CallStubs {
  /**
   * Config key whose value is one of the StubType constants below.
   */
  public static final CallOptions.Key<StubType> STUB_TYPE_KEY =
      CallOptions.Key.create("internal-stub-type");

  public enum StubType {
    BLOCKING,
    FUTURE,
    ASYNC;
  }

  static {
    Logger.getLogger(CallStubs.class.getName());
    // The flag is parsed when set, but its value is not kept.
    String rejectRunnable = System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE");
    if (!TextUtils.isEmpty(rejectRunnable)) {
      Boolean.parseBoolean(rejectRunnable);
    }
  }
}
