/*
 * Callbacks for item actions keyed by id; submit also carries entered content.
 */
package unnamed;

public interface ItemActionListener {
    void onShare(String id);

    void onReport(String id);

    void onDelete(String id);

    void onSubmit(String id, String content);
}
