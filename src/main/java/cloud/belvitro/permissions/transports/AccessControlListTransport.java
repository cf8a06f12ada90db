package cloud.belvitro.permissions.transports;

import java.util.List;

/**
 * The access control list of one object: all Access Control Entries on that object.
 */
public class AccessControlListTransport
{
    private String objectId;
    /**
     * Filled by Jackson through the setters; stays null when the JSON lacks the field.
     */
    private List<AccessControlEntryTransport> entries;

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId( String objectId )
    {
        this.objectId = objectId;
    }

    public List<AccessControlEntryTransport> getEntries()
    {
        return entries;
    }

    public void setEntries( List<AccessControlEntryTransport> entries )
    {
        this.entries = entries;
    }
}
