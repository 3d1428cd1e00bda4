/*
 * Callback for a request outcome: typed success, token failure, or error text.
 */
package hkq.freshingair.tab.bean;

public interface OnHttpCallBack<T> {
    void onSuccessful(T bean);
    void onTokenFail();
    void onFaild(String errInfo);

}
