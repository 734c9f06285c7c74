/*
 * Implements ServiceFactory by asking one HttpRequestBuilder to create each API interface. Every
 * getter calls createService again, so whether repeated calls share an instance depends on the
 * builder. All services share that builder's configuration.
 */
package unnamed;

import com.huawei.poem.common.service.PoemApi;
import com.huawei.poem.common.service.ReportApi;
import com.huawei.poem.foundation.http.HttpRequestBuilder;

public class ServiceFactoryImpl implements ServiceFactory {
    private final HttpRequestBuilder requestBuilder;

    /**
     * The builder is not checked here, so a null one fails only at the first getter call.
     */
    public ServiceFactoryImpl(HttpRequestBuilder httpRequestBuilder) {
        this.requestBuilder = httpRequestBuilder;
    }

    @Override
    public MainApi getMainApi() {
        return this.requestBuilder.createService(MainApi.class);
    }

    @Override
    public PoemLinkingApi getPoemLinkingApi() {
        return this.requestBuilder.createService(PoemLinkingApi.class);
    }

    @Override
    public LoginApi getLoginApi() {
        return this.requestBuilder.createService(LoginApi.class);
    }

    @Override
    public ReportApi getReportApi() {
        return this.requestBuilder.createService(ReportApi.class);
    }

    @Override
    public PersonalApi getPersonalApi() {
        return this.requestBuilder.createService(PersonalApi.class);
    }

    @Override
    public PoemApi getPoemApi() {
        return this.requestBuilder.createService(PoemApi.class);
    }

    @Override
    public ContentApi getContentApi() {
        return this.requestBuilder.createService(ContentApi.class);
    }

    @Override
    public AccountApi getAccountApi() {
        return this.requestBuilder.createService(AccountApi.class);
    }

    @Override
    public MessageApi getMessageApi() {
        // Produces the POST endpoints declared in MessageApi, built by the same builder as the
        // other services.
        return this.requestBuilder.createService(MessageApi.class);
    }
}
