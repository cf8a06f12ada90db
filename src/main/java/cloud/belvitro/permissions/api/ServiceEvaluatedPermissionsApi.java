package cloud.belvitro.permissions.api;

import java.util.Set;

/**
 * Interface for retrieving all evaluated permissions of current active user in current team.
 *
 * @see ServiceEvaluatedPermissionsApiImpl
 */
public interface ServiceEvaluatedPermissionsApi
{
    /**
     * Find evaluated permissions of the current user.
     */
    Set<String> findAllForCurrentUser();

    /**
     * Find evaluated permissions of the current user in specific team.
     *
     * @param teamDomain domain of the team the permissions are fetched for.
     */
    Set<String> findAllForCurrentUser(String teamDomain);

    /**
     * Path templates for the evaluated-permissions client.
     */
    final class Endpoint
    {
        public static final String BASE = "/service-permissions-evaluated";
        public static final String FIND_ALL_FOR_CURRENT_USER = BASE + "/current-user";
        /**
         * The placeholder name must match the "teamDomain" key that the client puts in its
         * variable map.
         */
        public static final String FIND_ALL_FOR_CURRENT_USER_IN_TEAM = BASE + "/current-user/{teamDomain}";

        private Endpoint()
        {
        }
    }
}
