package cloud.belvitro.permissions.api;

import cloud.belvitro.internal.client.InternalClient;
import cloud.belvitro.internal.client.ServiceConfiguration;
import cloud.belvitro.security.team.TeamHolder;

import com.belvitro.artery.utils.MapBuilder;

import java.util.Set;

/**
 * Client implementation for retrieving all evaluated permissions of current active user in current team.
 */
public class ServiceEvaluatedPermissionsApiImpl extends InternalClient implements ServiceEvaluatedPermissionsApi
{
    private final String url;

    private final TeamHolder teamHolder;

    /**
     * Instantiates new client.
     *
     * @param serviceConfiguration Service configuration from which the connection is established.
     * @param teamHolder holder class of team
     */
    public ServiceEvaluatedPermissionsApiImpl( ServiceConfiguration serviceConfiguration, TeamHolder teamHolder )
    {
        super( serviceConfiguration );
        // Kept only so getUrl can report which service this client talks to.
        this.url = serviceConfiguration.getUrl();
        this.teamHolder = teamHolder;
    }

    /**
     * Find evaluated permissions of the current user.
     */
    @Override
    public Set<String> findAllForCurrentUser()
    {
        return getSet( Endpoint.FIND_ALL_FOR_CURRENT_USER, MapBuilder.empty(), String.class );
    }

    /**
     * Find evaluated permissions of the current user in specific team.
     *
     * @param teamDomain domain of the team the permissions are fetched for.
     */
    @Override
    public Set<String> findAllForCurrentUser( String teamDomain )
    {
        // A request for the holder's own team is served by the plain current-user endpoint, so
        // only other teams reach the team-scoped path. The holder's domain must not be null here,
        // or equals throws.
        if ( teamHolder.getDomain().equals( teamDomain ) )
        {
            return this.findAllForCurrentUser();
        }
        // The key "teamDomain" must match the {teamDomain} placeholder in the endpoint path.
        return getSet( Endpoint.FIND_ALL_FOR_CURRENT_USER_IN_TEAM, MapBuilder.of( "teamDomain", teamDomain ), String.class );
    }

    public String getUrl()
    {
        return this.url;
    }
}
