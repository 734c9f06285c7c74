/*
 * Sends a request object and returns a Task whose result is some TaskResult subtype.
 */
package unnamed;

public interface MessageSender {
  Task<? extends TaskResult> send(Object reqMessage, com.huawei.hmf.orb.aidl.communicate.c listener);
}
