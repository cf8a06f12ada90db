package cloud.belvitro.permissions.transports;

import java.util.Set;

/**
 * A role of a permissions model with all its permissions, including those inherited from other roles.
 */
public class PermissionRoleTransport
{
    private String name;
    /**
     * A set, so a permission granted by several roles appears once; null if absent from the JSON.
     */
    private Set<String> permissions;

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public Set<String> getPermissions()
    {
        return permissions;
    }

    public void setPermissions( Set<String> permissions )
    {
        this.permissions = permissions;
    }
}
