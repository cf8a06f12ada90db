/*
 * Implements each ServicePermissionsApi call as one request through the helpers inherited from
 * InternalClient (getOne, getList, postForList). Each request names its path with an Endpoint
 * constant and passes a transport class that sets the result type. The URL from the configuration
 * is kept only so getUrl can return it.
 */
package cloud.belvitro.permissions.api;

import cloud.belvitro.internal.client.InternalClient;
import cloud.belvitro.internal.client.ServiceConfiguration;
import cloud.belvitro.permissions.transports.AccessControlEntryTransport;
import cloud.belvitro.permissions.transports.AccessControlListTransport;
import cloud.belvitro.permissions.transports.PermissionsModelTransport;
import cloud.belvitro.permissions.transports.PermissionsOverviewTransport;

import com.belvitro.artery.utils.MapBuilder;

import java.util.List;

/**
 * Client implementation for accessing and managing permissions for a service.
 *
 * @see ServicePermissionsApi
 */
public class ServicePermissionsApiImpl extends InternalClient implements ServicePermissionsApi
{
    /**
     * Set once in the constructor and read only by getUrl; the request methods pass Endpoint paths
     * to the inherited helpers and never read this field.
     */
    private String url;

    /**
     * Instantiates new client.
     *
     * @param serviceConfiguration Service configuration from which the connection is established.
     */
    public ServicePermissionsApiImpl( ServiceConfiguration serviceConfiguration )
    {
        super( serviceConfiguration );
        this.url = serviceConfiguration.getUrl();
    }

    @Override
    public PermissionsOverviewTransport getOverview()
    {
        return getOne( Endpoint.GET_OVERVIEW, PermissionsOverviewTransport.class );
    }

    @Override
    public List<AccessControlEntryTransport> findAll()
    {
        return getList( Endpoint.FIND_ALL, MapBuilder.empty(), AccessControlEntryTransport.class );
    }

    @Override
    public List<AccessControlEntryTransport> update( List<AccessControlEntryTransport> entries )
    {
        // The given entries go to postForList as the request payload, and its result is read back
        // as a list of entry transports.
        return postForList( Endpoint.UPDATE, entries, AccessControlEntryTransport.class );
    }

    @Override
    public PermissionsModelTransport getModel()
    {
        return getOne( Endpoint.GET_MODEL, PermissionsModelTransport.class );
    }

    @Override
    public List<AccessControlEntryTransport> findAllServiceAndObjectPermissions( String subjectId )
    {
        // The subject id is placed in the parameter map under the key subjectId, and the
        // FIND_ALL_FOR_SUBJECT path has no placeholder for it, so how the value is sent is up to
        // getList.
        return getList( Endpoint.FIND_ALL_FOR_SUBJECT, MapBuilder.of( "subjectId", subjectId ),
                AccessControlEntryTransport.class );
    }

    @Override
    public List<AccessControlListTransport> findAllAcl()
    {
        return getList( Endpoint.FIND_ALL_ACL, MapBuilder.empty(), AccessControlListTransport.class );
    }


    public String getUrl()
    {
        return this.url;
    }
}
