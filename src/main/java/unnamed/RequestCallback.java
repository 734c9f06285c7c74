/*
 * Request callbacks keyed by request key; start and onFinish default to no-ops.
 */
package unnamed;

public interface RequestCallback {
  default void start(String key, String msg, boolean isShow) {}

  void onSuccess(String key, Object response, Object req);

  void onFail(String key, String response, int req, boolean fromNetwork, boolean isLoad);

  default void onFinish(String key) {}
}
