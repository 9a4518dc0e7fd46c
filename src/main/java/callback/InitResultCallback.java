/*
 * Initialize request answer: success hands over the parsed InitConfig, and failure a message.
 */
package callback;

import rich.InitConfig;

/** Answer of the initialize request. */
public interface InitResultCallback {
    void onSuccess(InitConfig initConfig);

    void onFailure(String msg);
}
