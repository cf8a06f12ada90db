package cloud.belvitro.internal.client;

/**
 * Configuration of the service a client connects to.
 */
public class ServiceConfiguration
{
    /**
     * Kept as given, unchecked; clients append endpoint paths to it directly.
     */
    private final String url;

    /**
     * Creates the configuration.
     *
     * @param url base URL of the service, e.g. {@code http://localhost:8080}.
     */
    public ServiceConfiguration( String url )
    {
        this.url = url;
    }

    /**
     * @return the base URL of the service.
     */
    public String getUrl()
    {
        return this.url;
    }
}
