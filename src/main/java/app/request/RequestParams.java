package app.request;

/** Holds a value across a request: the key seed of a history call. */
public class RequestParams<T> {
    public T nonce;
}
