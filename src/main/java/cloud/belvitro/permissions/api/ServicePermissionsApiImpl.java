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
        return getOne( "/service-permissions/overview", PermissionsOverviewTransport.class );
    }

    @Override
    public List<AccessControlEntryTransport> findAll()
    {
        return getList( "/service-permissions/", MapBuilder.empty(), AccessControlEntryTransport.class );
    }

    @Override
    public List<AccessControlEntryTransport> update( List<AccessControlEntryTransport> entries )
    {
        return postForList( "/service-permissions/", entries, AccessControlEntryTransport.class );
    }

    @Override
    public PermissionsModelTransport getModel()
    {
        return getOne( "/service-permissions/model", PermissionsModelTransport.class );
    }

    @Override
    public List<AccessControlEntryTransport> findAllServiceAndObjectPermissions( String subjectId )
    {
        return getList( "/service-permissions/all", MapBuilder.of( "subjectId", subjectId ),
                AccessControlEntryTransport.class );
    }

    @Override
    public List<AccessControlListTransport> findAllAcl()
    {
        return getList( "/service-permissions/acl", MapBuilder.empty(), AccessControlListTransport.class );
    }


    public String getUrl()
    {
        return this.url;
    }
}
