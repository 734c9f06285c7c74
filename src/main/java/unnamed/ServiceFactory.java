/*
 * Gives access to the server interfaces through one argument-free getter per area, such as login,
 * messages, reports and accounts; an implementation decides how each interface object is made.
 */
package unnamed;

import com.huawei.poem.common.service.PoemApi;
import com.huawei.poem.common.service.ReportApi;

/**
 * Hands out the server interfaces, one getter for each.
 */
public interface ServiceFactory {
    MainApi getMainApi();

    PoemLinkingApi getPoemLinkingApi();

    LoginApi getLoginApi();

    ReportApi getReportApi();

    PersonalApi getPersonalApi();

    PoemApi getPoemApi();

    ContentApi getContentApi();

    AccountApi getAccountApi();

    MessageApi getMessageApi();
}
