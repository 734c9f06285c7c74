package unnamed;

/**
 * Receives what the user wrote in the CommentDialog. Each kind of dialog calls one method: type 0
 * (a new comment on the post) likeReply, type 1 (a reply to a comment) onReplyComment and type 2
 * (a reply to a reply) sendReply.
 */
public interface CommentActionListener {
    /**
     * A reply to a reply.
     *
     * @param commentId 评论id
     * @param replyId   回复id
     * @param content   回复内容
     */
    void sendReply(String commentId, String replyId, String content);

    /**
     * A reply to a comment.
     *
     * @param commentId 评论id
     * @param content   回复内容
     */
    void onReplyComment(String commentId, String content);

    /**
     * A new comment on the post.
     *
     * @param postId  帖子id
     * @param content 评论内容
     */
    void likeReply(String postId, String content);
}
