package cloud.belvitro.internal.client;

import com.belvitro.artery.utils.MapBuilder;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class of the REST clients. Sends requests to the service of a {@link ServiceConfiguration} and reads and
 * writes their bodies as JSON. Each {@code {name}} in a path is replaced by the param of that name, the other params
 * go into the query string. An answer that is not 2xx ends in an {@link IllegalStateException}.
 */
public class InternalClient
{
    /**
     * Default settings, so a JSON field with no matching property makes reading an answer fail.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpClient httpClient = HttpClient.newHttpClient();

    private final ServiceConfiguration serviceConfiguration;

    /**
     * Instantiates new client.
     *
     * @param serviceConfiguration Service configuration from which the connection is established.
     */
    public InternalClient( ServiceConfiguration serviceConfiguration )
    {
        this.serviceConfiguration = serviceConfiguration;
    }

    /**
     * GETs one object.
     */
    protected <T> T getOne( String path, Class<T> type )
    {
        return getOne( path, MapBuilder.empty(), type );
    }

    /**
     * GETs one object, with params.
     */
    protected <T> T getOne( String path, Map<String, String> params, Class<T> type )
    {
        return send( path, params, null, MAPPER.constructType( type ) );
    }

    /**
     * GETs a list of objects.
     */
    protected <T> List<T> getList( String path, Map<String, String> params, Class<T> type )
    {
        return send( path, params, null, MAPPER.getTypeFactory().constructCollectionType( List.class, type ) );
    }

    /**
     * GETs a set of objects.
     */
    protected <T> Set<T> getSet( String path, Map<String, String> params, Class<T> type )
    {
        return send( path, params, null, MAPPER.getTypeFactory().constructCollectionType( Set.class, type ) );
    }

    /**
     * POSTs the body and reads a list of objects.
     */
    protected <T> List<T> postForList( String path, Object body, Class<T> type )
    {
        return postForList( path, MapBuilder.empty(), body, type );
    }

    /**
     * POSTs the body, with params, and reads a list of objects.
     */
    protected <T> List<T> postForList( String path, Map<String, String> params, Object body, Class<T> type )
    {
        return send( path, params, body, MAPPER.getTypeFactory().constructCollectionType( List.class, type ) );
    }

    /**
     * A null body means GET, the builder's default; any other body is sent as JSON by POST. A
     * param whose {name} is in the path replaces every occurrence there; the rest form the query
     * string in the map's own iteration order.
     */
    private <T> T send( String path, Map<String, String> params, Object body, JavaType type )
    {
        StringBuilder query = new StringBuilder();
        for ( Map.Entry<String, String> param : params.entrySet() )
        {
            String placeholder = "{" + param.getKey() + "}";
            if ( path.contains( placeholder ) )
            {
                // Encoding keeps a value from adding path segments or query params, e.g. "report
                // 1&2" becomes "report%201%262".
                path = path.replace( placeholder, encode( param.getValue() ) );
            }
            else
            {
                // Only the value is encoded; the key goes in as given.
                query.append( query.length() == 0 ? "?" : "&" ).append( param.getKey() ).append( "=" )
                        .append( encode( param.getValue() ) );
            }
        }
        try
        {
            HttpRequest.Builder request = HttpRequest.newBuilder(
                    URI.create( serviceConfiguration.getUrl() + path + query ) ).header( "Accept", "application/json" );
            if ( body != null )
            {
                request.header( "Content-Type", "application/json" )
                        .POST( HttpRequest.BodyPublishers.ofByteArray( MAPPER.writeValueAsBytes( body ) ) );
            }
            HttpResponse<byte[]> response = httpClient.send( request.build(), HttpResponse.BodyHandlers.ofByteArray() );
            // Any 2xx passes, 204 too; an empty body then fails in readValue and surfaces as
            // UncheckedIOException.
            if ( response.statusCode() / 100 != 2 )
            {
                // The path here has its placeholders filled in but no query string.
                throw new IllegalStateException(
                        "Permissions service answered " + response.statusCode() + " for " + path );
            }
            return MAPPER.readValue( response.body(), type );
        }
        catch ( IOException e )
        {
            throw new UncheckedIOException( e );
        }
        catch ( InterruptedException e )
        {
            // Sets the interrupt flag again so callers further up can still see the interrupt.
            Thread.currentThread().interrupt();
            throw new IllegalStateException( e );
        }
    }

    private static String encode( String value )
    {
        // URLEncoder writes a space as "+", which a path would keep literally; a real "+" is
        // already "%2B", so only spaces change.
        return URLEncoder.encode( value, StandardCharsets.UTF_8 ).replace( "+", "%20" );
    }
}
