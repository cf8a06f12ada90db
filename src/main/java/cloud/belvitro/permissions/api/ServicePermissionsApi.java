package cloud.belvitro.permissions.api;

import cloud.belvitro.permissions.transports.AccessControlEntryTransport;
import cloud.belvitro.permissions.transports.AccessControlListTransport;
import cloud.belvitro.permissions.transports.PermissionsModelTransport;
import cloud.belvitro.permissions.transports.PermissionsOverviewTransport;

import java.util.List;

/**
 * REST client for accessing and managing permissions for a service.
 *
 * @see ServicePermissionsApiImpl
 */
public interface ServicePermissionsApi
{
    /**
     * Fetch the permissions overview of the service. It contains the service name, permissions size, members count
     * etc.
     *
     * @return the permissions overview
     */
    PermissionsOverviewTransport getOverview();

    /**
     * Find all Access Control Entries of the service.
     *
     * @return all entries of the service.
     */
    List<AccessControlEntryTransport> findAll();

    /**
     * Update all Access Control Entries.
     *
     * @return list of updated entries.
     */
    List<AccessControlEntryTransport> update( List<AccessControlEntryTransport> entries );

    /**
     * <p>Retrieve the full permissions model for the service. E.g. all available roles with their permissions
     * inherited from other roles.</p>
     *
     * @return PermissionsModelTransport the permissions model for the service.
     */
    PermissionsModelTransport getModel();

    /**
     * Retrieve all entries of the service and all entries on all objects of the service for the given subject.
     *
     * @return the list of entries.
     */
    List<AccessControlEntryTransport> findAllServiceAndObjectPermissions( String subjectId );

    /**
     * Retrieve the access control lists of the service from the "/acl" endpoint.
     */
    List<AccessControlListTransport> findAllAcl();

    /**
     * Path templates for the service-level client. None of them has a placeholder, so calls pass
     * an empty or plain variable map.
     */
    final class Endpoint
    {
        public static final String BASE = "/service-permissions";
        /**
         * FIND_ALL and UPDATE are the same path, trailing slash included. Only the request method
         * separates them, so edit both together.
         */
        public static final String FIND_ALL = BASE + "/";
        /**
         * "/all" covers service entries and object entries for one subject, unlike FIND_ALL, which
         * covers only the service.
         */
        public static final String FIND_ALL_FOR_SUBJECT = BASE + "/all";
        public static final String UPDATE = BASE + "/";
        public static final String GET_MODEL = BASE + "/model";
        public static final String GET_OVERVIEW = BASE + "/overview";
        public static final String FIND_ALL_ACL = BASE + "/acl";

        private Endpoint()
        {
        }
    }
}
