/*
 * A cloneable, cancelable request, run blocking through execute or asynchronously through enqueue.
 */
package unnamed;

import java.io.IOException;

public interface Call<T> extends Cloneable {

  void enqueue(Callback<T> callback);

  ResponseData<T> execute() throws IOException;

  void cancel();

  boolean isCanceled();

  Call<T> clone();

}
