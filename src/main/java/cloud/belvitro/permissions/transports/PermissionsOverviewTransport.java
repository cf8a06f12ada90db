/*
 * A mutable bean holding one service's name and three integer counts for its permissions overview.
 */
package cloud.belvitro.permissions.transports;

public class PermissionsOverviewTransport
{
    private String serviceName;
    /**
     * The counts are primitive ints, so a value that was never set reads as 0 rather than null.
     */
    private int membersCount;
    private int analystsCount;
    private int permissionsSize;

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName( String serviceName )
    {
        this.serviceName = serviceName;
    }

    public int getMembersCount()
    {
        return membersCount;
    }

    public void setMembersCount( int membersCount )
    {
        this.membersCount = membersCount;
    }

    public int getAnalystsCount()
    {
        return analystsCount;
    }

    public void setAnalystsCount( int analystsCount )
    {
        this.analystsCount = analystsCount;
    }

    public int getPermissionsSize()
    {
        return permissionsSize;
    }

    public void setPermissionsSize( int permissionsSize )
    {
        this.permissionsSize = permissionsSize;
    }
}
