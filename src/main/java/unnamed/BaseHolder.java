/*
 * Abstract base that keeps the RequestCallback given at construction and resolves string resources
 * through the application context.
 */
package unnamed;

public abstract class BaseHolder {

    private RequestCallback host;

    public BaseHolder(RequestCallback host) {
        this.host = host;
    }

    public String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }


    public RequestCallback getHost() {
        return host;
    }

}
