/*
 * Creates the font loader's worker threads under a fixed name. Each thread lowers itself to
 * background priority as it starts.
 */
package app.fonts;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {
   public int threadPriority;
   public String threadNamePrefix;

   public FontThreadFactory() {
      threadNamePrefix = "fonts-androidx";
      // A Linux nice value for Process.setThreadPriority, below default priority.
      threadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
   }

   @Override
   public Thread newThread(Runnable runnable) {
      String threadNamePrefix = this.threadNamePrefix;
      int priority = threadPriority;
      // Every thread gets the same name, not a numbered one.
      return new FontThreadFactory.PriorityThread(runnable, threadNamePrefix, priority);
   }

   public static final class PriorityThread extends Thread {
      public final int priority;

      public PriorityThread(Runnable runnable, String name, int priority) {
         super(runnable, name);
         this.priority = priority;
      }

      @Override
      public void run() {
         // setThreadPriority acts on the calling thread. It is called here inside run so that it
         // lowers the new thread itself, not the thread that created it.
         android.os.Process.setThreadPriority(this.priority);
         super.run();
      }
   }
}
