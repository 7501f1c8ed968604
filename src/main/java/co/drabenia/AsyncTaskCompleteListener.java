package co.drabenia;

/**
 * Receives the answer of a request made by OkhttpRequester or HttpRequesterNew, on the main thread.
 */
public interface AsyncTaskCompleteListener {

    void onTaskCompleted(String result, int code);

    void onTimeOut();
}
