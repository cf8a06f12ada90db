package cloud.belvitro.permissions.transports;

import java.util.List;

/**
 * The permissions model of a service. It contains all roles of the service including the permissions that the role
 * is inheriting from other roles, as well as the available permission options.
 */
public class PermissionsModelTransport
{
    /**
     * A missing property leaves this false.
     */
    private boolean accessRestricted;
    private String serviceName;
    /**
     * Left null, not empty, when the response has no roles; the same holds for options.
     */
    private List<PermissionRoleTransport> roles;
    private List<PermissionOptionTransport> options;

    public boolean isAccessRestricted()
    {
        return accessRestricted;
    }

    public void setAccessRestricted( boolean accessRestricted )
    {
        this.accessRestricted = accessRestricted;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName( String serviceName )
    {
        this.serviceName = serviceName;
    }

    public List<PermissionRoleTransport> getRoles()
    {
        return roles;
    }

    public void setRoles( List<PermissionRoleTransport> roles )
    {
        this.roles = roles;
    }

    public List<PermissionOptionTransport> getOptions()
    {
        return options;
    }

    public void setOptions( List<PermissionOptionTransport> options )
    {
        this.options = options;
    }
}
