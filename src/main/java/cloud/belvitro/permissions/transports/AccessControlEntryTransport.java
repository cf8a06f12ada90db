/*
 * Holds one access control entry. Instances are created through the nested Builder, which the
 * JsonDeserialize annotation also makes Jackson use when reading JSON. Once built, setters and
 * addPermission change the fields in place. When the entry is written out, its getters decide the
 * JSON fields, and the two derived getters marked JsonIgnore are left out.
 */
package cloud.belvitro.permissions.transports;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.HashSet;
import java.util.Set;

/**
 * Transport representing a single Access Control Entry that maps an object id to a subject (user, group or
 * application) and the permissions the subject has on that object.
 */
@JsonDeserialize( builder = AccessControlEntryTransport.Builder.class )
public class AccessControlEntryTransport
{
    private String objectId;
    private String parentObjectId;
    private String objectDescription;
    private String serviceName;
    private String serviceDescription;
    private String subjectId;
    private AccessControlEntrySubjectType subjectType;
    private String subjectDescription;
    /**
     * Stays null when neither withPermissions nor addPermission supplied a set, and getPermissions
     * then returns null.
     */
    private Set<String> permissions;
    private String authEntityId;

    /**
     * Copies every builder field, including the permissions set by reference, so the set given to
     * withPermissions is shared with the built entry rather than copied.
     */
    private AccessControlEntryTransport( Builder builder )
    {
        this.objectId = builder.objectId;
        this.parentObjectId = builder.parentObjectId;
        this.objectDescription = builder.objectDescription;
        this.serviceName = builder.serviceName;
        this.subjectId = builder.subjectId;
        this.subjectType = builder.subjectType;
        this.subjectDescription = builder.subjectDescription;
        this.serviceDescription = builder.serviceDescription;
        this.permissions = builder.permissions;
        this.authEntityId = builder.authEntityId;
    }

    /**
     * By default, Jackson's builder support maps JSON properties to these with-prefixed methods
     * and then calls build, so renaming a method changes which property it reads. Any field that
     * is never set stays null.
     */
    public static final class Builder
    {
        private String objectId;
        private String parentObjectId;
        private String objectDescription;
        private String serviceName;
        private String serviceDescription;
        private String subjectId;
        private AccessControlEntrySubjectType subjectType;
        private String subjectDescription;
        private Set<String> permissions;
        private String authEntityId;

        public Builder withObjectId( String val )
        {
            this.objectId = val;
            return this;
        }

        public Builder withObjectDescription( String val )
        {
            this.objectDescription = val;
            return this;
        }

        public Builder withParentObjectId( String val )
        {
            this.parentObjectId = val;
            return this;
        }

        public Builder withServiceName( String val )
        {
            this.serviceName = val;
            return this;
        }

        public AccessControlEntryTransport.Builder withSubjectId( String val )
        {
            this.subjectId = val;
            return this;
        }

        public AccessControlEntryTransport.Builder withSubjectType( AccessControlEntrySubjectType val )
        {
            this.subjectType = val;
            return this;
        }

        public AccessControlEntryTransport.Builder withSubjectDescription( String val )
        {
            this.subjectDescription = val;
            return this;
        }

        public AccessControlEntryTransport.Builder withServiceDescription( String val )
        {
            this.serviceDescription = val;
            return this;
        }

        /**
         * Keeps the caller's set itself. Passing null leaves permissions empty of any set until
         * addPermission creates one.
         */
        public AccessControlEntryTransport.Builder withPermissions( Set<String> permissions )
        {
            this.permissions = permissions;
            return this;
        }

        public AccessControlEntryTransport.Builder withAuthEntityId( String authEntityId )
        {
            this.authEntityId = authEntityId;
            return this;
        }

        public AccessControlEntryTransport build()
        {
            return new AccessControlEntryTransport( this );
        }
    }

    public String getObjectId()
    {
        return this.objectId;
    }

    public String getSubjectId()
    {
        return this.subjectId;
    }

    public AccessControlEntrySubjectType getSubjectType()
    {
        return subjectType;
    }

    /**
     * Returns the enum constant's name, for example "GROUP" for GROUP. It throws
     * NullPointerException when subjectType is unset. JsonIgnore keeps it out of JSON, where
     * subjectType already appears.
     */
    @JsonIgnore
    public String getSubjectTypeString()
    {
        return subjectType.toString();
    }

    public String getSubjectDescription()
    {
        return subjectDescription;
    }

    public Set<String> getPermissions()
    {
        return permissions;
    }

    /**
     * Creates a HashSet on first use, so an entry built without permissions can still collect
     * them. Adding the same permission twice leaves the set unchanged.
     */
    public void addPermission( String permission )
    {
        if ( this.permissions == null )
        {
            this.permissions = new HashSet<>();
        }
        this.permissions.add( permission );
    }

    public String getAuthEntityId()
    {
        return authEntityId;
    }

    public void setAuthEntityId( String authEntityId )
    {
        this.authEntityId = authEntityId;
    }

    public String getParentObjectId()
    {
        return parentObjectId;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getObjectDescription()
    {
        return objectDescription;
    }

    public String getServiceDescription()
    {
        return serviceDescription;
    }

    public void setSubjectDescription( String subjectDescription )
    {
        this.subjectDescription = subjectDescription;
    }

    public void setObjectDescription( String objectDescription )
    {
        this.objectDescription = objectDescription;
    }

    public void setParentObjectId( String parentObjectId )
    {
        this.parentObjectId = parentObjectId;
    }

    public void setServiceName( String serviceName )
    {
        this.serviceName = serviceName;
    }

    public void setServiceDescription( String serviceDescription )
    {
        this.serviceDescription = serviceDescription;
    }

    public void setObjectId( String objectId )
    {
        this.objectId = objectId;
    }

    public void setSubjectId( String subjectId )
    {
        this.subjectId = subjectId;
    }

    public void setSubjectType( AccessControlEntrySubjectType subjectType )
    {
        this.subjectType = subjectType;
    }

    /**
     * Calls equals on subjectType itself, so a null subject type throws NullPointerException
     * instead of yielding false. Like getSubjectTypeString, it is excluded from JSON.
     */
    @JsonIgnore
    public boolean isApplication()
    {
        return this.subjectType.equals( AccessControlEntrySubjectType.APPLICATION );
    }
}
