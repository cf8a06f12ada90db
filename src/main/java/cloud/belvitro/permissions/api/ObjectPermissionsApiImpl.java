/*
 * Client for the permissions on one object. Each method passes the object id as the single param
 * "objectId". InternalClient puts that value into a {objectId} placeholder of the endpoint path
 * or, if the path has none, into the query string. It then reads the JSON answer into transport
 * types.
 */
package cloud.belvitro.permissions.api;

import cloud.belvitro.internal.client.InternalClient;
import cloud.belvitro.internal.client.ServiceConfiguration;
import cloud.belvitro.permissions.transports.AccessControlEntryTransport;
import cloud.belvitro.permissions.transports.PermissionsModelTransport;

import com.belvitro.artery.utils.MapBuilder;

import java.util.List;

/**
 * Client implementation for accessing and managing the permissions of a specific object.
 *
 * @see ObjectPermissionsApi
 */
public class ObjectPermissionsApiImpl extends InternalClient implements ObjectPermissionsApi
{
    /**
     * Holds only the base URL of the configuration, not an endpoint path.
     */
    private final String url;

    /**
     * Instantiates new client.
     *
     * @param serviceConfiguration Service configuration from which the connection is established.
     */
    public ObjectPermissionsApiImpl( ServiceConfiguration serviceConfiguration )
    {
        super( serviceConfiguration );
        this.url = serviceConfiguration.getUrl();
    }

    @Override
    public List<AccessControlEntryTransport> findAll( String objectId )
    {
        // MapBuilder.of uses Map.of, so a null objectId throws NullPointerException before any
        // request is sent.
        return getList( Endpoint.FIND_ALL, MapBuilder.of( "objectId", objectId ),
                AccessControlEntryTransport.class );
    }

    @Override
    public List<AccessControlEntryTransport> update( String objectId, List<AccessControlEntryTransport> entries )
    {
        // The entries are POSTed as the body; the returned list is the service's answer, not the
        // argument.
        return postForList( Endpoint.UPDATE, MapBuilder.of( "objectId", objectId ), entries,
                AccessControlEntryTransport.class );
    }

    @Override
    public PermissionsModelTransport getModel( String objectId )
    {
        return getOne( Endpoint.GET_MODEL, MapBuilder.of( "objectId", objectId ),
                PermissionsModelTransport.class );
    }

    public String getUrl()
    {
        return this.url;
    }
}
