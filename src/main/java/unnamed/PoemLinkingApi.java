package unnamed;

import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.foundation.http.HttpBaseResponse;

import java.util.List;

/**
 * Every call takes no arguments and returns a response wrapping a MediaEntity list.
 */
public interface PoemLinkingApi {
    @td0("poemserver/linking/queryPicture")
    fv<HttpBaseResponse<List<MediaEntity>>> queryPictures();

    @td0("poemserver/linking/queryMusic")
    fv<HttpBaseResponse<List<MediaEntity>>> queryMusic();

    @td0("poemserver/linking/queryText")
    fv<HttpBaseResponse<List<MediaEntity>>> queryText();
}
