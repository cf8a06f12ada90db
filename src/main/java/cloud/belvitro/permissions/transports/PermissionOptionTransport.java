/*
 * A mutable bean describing one permission option: its key, type, display name and three boolean
 * flags, each read and written through plain getters and setters.
 */
package cloud.belvitro.permissions.transports;

public class PermissionOptionTransport
{
    private String permissionKey;
    private String permissionType;
    /**
     * These primitive flags start as false and stay false unless a setter is called, so an unset
     * flag cannot be told apart from an explicit false.
     */
    private boolean requiresAnalyst;
    private boolean use;
    private boolean requiresUse;
    private String displayName;

    public String getPermissionKey()
    {
        return permissionKey;
    }

    public void setPermissionKey( String permissionKey )
    {
        this.permissionKey = permissionKey;
    }

    public String getPermissionType()
    {
        return permissionType;
    }

    public void setPermissionType( String permissionType )
    {
        this.permissionType = permissionType;
    }

    public boolean isRequiresAnalyst()
    {
        return requiresAnalyst;
    }

    public void setRequiresAnalyst( boolean requiresAnalyst )
    {
        this.requiresAnalyst = requiresAnalyst;
    }

    /**
     * Under bean naming conventions, isUse and setUse form a property called use, and the other
     * two flags likewise give requiresAnalyst and requiresUse.
     */
    public boolean isUse()
    {
        return use;
    }

    public void setUse( boolean use )
    {
        this.use = use;
    }

    public boolean isRequiresUse()
    {
        return requiresUse;
    }

    public void setRequiresUse( boolean requiresUse )
    {
        this.requiresUse = requiresUse;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName( String displayName )
    {
        this.displayName = displayName;
    }
}
