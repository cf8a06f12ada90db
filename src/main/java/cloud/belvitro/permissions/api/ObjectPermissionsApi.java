package cloud.belvitro.permissions.api;

import cloud.belvitro.permissions.transports.AccessControlEntryTransport;
import cloud.belvitro.permissions.transports.PermissionsModelTransport;

import java.util.List;

/**
 * REST client for accessing a specific objects permissions.
 */
public interface ObjectPermissionsApi
{
    /**
     * Find all Access Control Entries for given object.
     *
     * @param objectId the unique identifier for the object.
     * @return List with an Access Control Entry for the object per subject (user/group).
     */
    List<AccessControlEntryTransport> findAll( String objectId );

    /**
     * Update all Access Control Entries for the object referenced in the transports.
     *
     * @return List of updated entries.
     */
    List<AccessControlEntryTransport> update( String objectId, List<AccessControlEntryTransport> entries );

    /**
     * <p>Retrieve the full permissions model for given object. E.g. all available roles with their permissions
     * inherited from other roles.</p>
     *
     * @param objectId the unique identifier for the object.
     * @return PermissionsModelTransport the permissions model for the object.
     */
    PermissionsModelTransport getModel( String objectId );

    /**
     * Path templates for this client; {objectId} is filled in per call.
     */
    final class Endpoint
    {
        public static final String BASE = "/manage-permissions";
        /**
         * FIND_ALL and UPDATE resolve to the same path, so only the request method tells the two
         * calls apart. If one changes, change both.
         */
        public static final String FIND_ALL = BASE + "/{objectId}";
        public static final String UPDATE = BASE + "/{objectId}";
        /**
         * The "/model" suffix keeps this path apart from the entry list at the same object.
         */
        public static final String GET_MODEL = BASE + "/{objectId}/model";

        private Endpoint()
        {
        }
    }
}
