package unnamed;

/**
 * 定义接口枚举
 */
public interface Endpoint {

    /**
     * Full request address, base host included.
     */
    String getUrl();

    /**
     * True when the endpoint is marked for caching.
     */
    boolean needUseCache();

    /**
     * URL对应的别名
     * Alias of this url
     *
     * @return the alias of current url
     */
    String getUrlAlias();
}
