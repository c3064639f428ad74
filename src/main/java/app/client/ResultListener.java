/*
 * Callback that receives one EvrakOption through onResult.
 */
package app.client;

public interface ResultListener {
    void onResult(EvrakOption message);
}
