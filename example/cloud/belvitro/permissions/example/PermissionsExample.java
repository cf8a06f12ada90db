/*
 * Builds all three permission clients on one ServiceConfiguration, taking the base URL from the
 * first argument when one is given, then runs each client job in turn and prints its answer as one
 * JSON line labelled with the job. The two update calls send back unchanged the entries that the
 * matching findAll has just read. The evaluated client is given a TeamHolder for "acme", while one
 * call names "globex" explicitly. Any exception from a client ends main at once, so the jobs after
 * it are not run.
 */
package cloud.belvitro.permissions.example;

import cloud.belvitro.internal.client.ServiceConfiguration;
import cloud.belvitro.permissions.api.ObjectPermissionsApi;
import cloud.belvitro.permissions.api.ObjectPermissionsApiImpl;
import cloud.belvitro.permissions.api.ServiceEvaluatedPermissionsApi;
import cloud.belvitro.permissions.api.ServiceEvaluatedPermissionsApiImpl;
import cloud.belvitro.permissions.api.ServicePermissionsApi;
import cloud.belvitro.permissions.api.ServicePermissionsApiImpl;
import cloud.belvitro.security.team.TeamHolder;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Example: calls each job of the three clients once against the service at the given URL (by default
 * {@code http://localhost:8080}) and prints what comes back.
 */
public class PermissionsExample
{
    /**
     * One mapper is shared by every print call; it writes lists, sets and null answers alike.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Runs the example.
     */
    public static void main( String[] args ) throws JsonProcessingException
    {
        ServiceConfiguration configuration = new ServiceConfiguration( args.length > 0 ? args[0] : "http://localhost:8080" );
        ServicePermissionsApi service = new ServicePermissionsApiImpl( configuration );
        ObjectPermissionsApi object = new ObjectPermissionsApiImpl( configuration );
        ServiceEvaluatedPermissionsApi evaluated = new ServiceEvaluatedPermissionsApiImpl( configuration,
                new TeamHolder( "acme" ) );

        print( "service overview", service.getOverview() );
        print( "service entries", service.findAll() );
        // The inner findAll runs first and its result is the body of update; what is printed is
        // the list that update answers with.
        print( "service entries updated", service.update( service.findAll() ) );
        print( "service model", service.getModel() );
        print( "entries of alice", service.findAllServiceAndObjectPermissions( "alice" ) );
        print( "access control lists", service.findAllAcl() );
        print( "my permissions", evaluated.findAllForCurrentUser() );
        print( "my permissions in globex", evaluated.findAllForCurrentUser( "globex" ) );
        print( "dashboard-1 entries", object.findAll( "dashboard-1" ) );
        print( "dashboard-1 entries updated", object.update( "dashboard-1", object.findAll( "dashboard-1" ) ) );
        print( "dashboard-1 model", object.getModel( "dashboard-1" ) );
    }

    /**
     * A JsonProcessingException is not caught here, so it leaves main and skips the remaining
     * jobs.
     */
    private static void print( String job, Object answer ) throws JsonProcessingException
    {
        System.out.println( job + ": " + MAPPER.writeValueAsString( answer ) );
    }
}
