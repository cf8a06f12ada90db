/*
 * Runs the three permission clients against a PermissionsServiceStub that is built anew from the
 * same data file before every test and stopped after it, so entries written by one test never
 * reach another. The expected names, counts and orders come from that data file and from how the
 * server filters, groups and replaces entries. Small helpers build one-permission entries and turn
 * answers into lists of one property, so that order is checked too.
 */
package cloud.belvitro.permissions.api;

import cloud.belvitro.internal.client.ServiceConfiguration;
import cloud.belvitro.permissions.stub.PermissionsServiceStub;
import cloud.belvitro.permissions.transports.AccessControlEntrySubjectType;
import cloud.belvitro.permissions.transports.AccessControlEntryTransport;
import cloud.belvitro.permissions.transports.AccessControlListTransport;
import cloud.belvitro.permissions.transports.PermissionsModelTransport;
import cloud.belvitro.permissions.transports.PermissionsOverviewTransport;
import cloud.belvitro.security.team.TeamHolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The three clients against the stand-in service, loaded with {@code stubs/permissions.json}.
 */
class PermissionsApiTest
{
    private PermissionsServiceStub stub;
    private ServicePermissionsApi service;
    private ObjectPermissionsApi object;
    private ServiceEvaluatedPermissionsApi evaluated;

    /**
     * Port 0 lets the server take a free port, and the client URL is built from getPort, so the
     * tests need no fixed port.
     */
    @BeforeEach
    void start() throws Exception
    {
        stub = new PermissionsServiceStub( 0, Path.of( "stubs/permissions.json" ) );
        ServiceConfiguration configuration = new ServiceConfiguration( "http://localhost:" + stub.getPort() );
        service = new ServicePermissionsApiImpl( configuration );
        object = new ObjectPermissionsApiImpl( configuration );
        evaluated = new ServiceEvaluatedPermissionsApiImpl( configuration, new TeamHolder( "acme" ) );
    }

    /**
     * Stopping after each test frees the port and drops any entries the test wrote.
     */
    @AfterEach
    void stop()
    {
        stub.stop();
    }

    /**
     * The server counts only the current team's entries without an object id: permissionsSize is
     * their number, membersCount their distinct subjects, and analystsCount the distinct subjects
     * holding any permission whose option requires an analyst.
     */
    @Test
    void getOverviewCountsTheServiceEntries()
    {
        PermissionsOverviewTransport overview = service.getOverview();
        assertEquals( "reports", overview.getServiceName() );
        assertEquals( 3, overview.getPermissionsSize() );
        assertEquals( 3, overview.getMembersCount() );
        assertEquals( 2, overview.getAnalystsCount() );
    }

    @Test
    void findAllReadsTheServiceEntries()
    {
        List<AccessControlEntryTransport> entries = service.findAll();
        assertEquals( List.of( "alice", "bob", "analysts" ), map( entries, AccessControlEntryTransport::getSubjectId ) );
        assertEquals( AccessControlEntrySubjectType.GROUP, entries.get( 2 ).getSubjectType() );
        assertEquals( Set.of( "read", "write" ), entries.get( 0 ).getPermissions() );
    }

    /**
     * The second assert reads back through findAll, so it shows that all service-level entries
     * were replaced and not just echoed.
     */
    @Test
    void updateReplacesTheServiceEntries()
    {
        assertEquals( List.of( "carol" ), map( service.update( List.of( entry( "carol", "read" ) ) ),
                AccessControlEntryTransport::getSubjectId ) );
        assertEquals( List.of( "carol" ), map( service.findAll(), AccessControlEntryTransport::getSubjectId ) );
    }

    @Test
    void getModelReadsRolesAndOptions()
    {
        assertModel( service.getModel() );
    }

    @Test
    void findAllServiceAndObjectPermissionsReadsTheSubjectsEntries()
    {
        // Arrays.asList is used because List.of rejects null, and the service-level entry has a
        // null object id.
        assertEquals( Arrays.asList( null, "dashboard-1" ),
                map( service.findAllServiceAndObjectPermissions( "alice" ), AccessControlEntryTransport::getObjectId ) );
    }

    /**
     * The server groups entries that have an object id in a TreeMap, so the lists come sorted by
     * object id and service-level entries are left out.
     */
    @Test
    void findAllAclReadsOneListPerObject()
    {
        List<AccessControlListTransport> lists = service.findAllAcl();
        assertEquals( List.of( "dashboard-1", "report-7" ), map( lists, AccessControlListTransport::getObjectId ) );
        assertEquals( List.of( "alice", "bob" ),
                map( lists.get( 0 ).getEntries(), AccessControlEntryTransport::getSubjectId ) );
    }

    @Test
    void findAllForCurrentUserReadsThePermissionsInTheCurrentTeam()
    {
        assertEquals( Set.of( "read", "write" ), evaluated.findAllForCurrentUser() );
    }

    /**
     * The same current user gets different permissions per team, because the team name selects
     * another entry list on the server.
     */
    @Test
    void findAllForCurrentUserInTeamReadsThePermissionsOfThatTeam()
    {
        assertEquals( Set.of( "read", "write" ), evaluated.findAllForCurrentUser( "acme" ) );
        assertEquals( Set.of( "read", "manage" ), evaluated.findAllForCurrentUser( "globex" ) );
    }

    /**
     * The server answers 404 for a team absent from its data. The message carries the status and
     * the path with the team filled in, without the base URL.
     */
    @Test
    void anAnswerThatIsNot2xxEndsInAnException()
    {
        IllegalStateException exception = assertThrows( IllegalStateException.class,
                () -> evaluated.findAllForCurrentUser( "initech" ) );
        assertTrue( exception.getMessage().contains( "404" ) );
        assertTrue( exception.getMessage().contains( "/service-permissions-evaluated/current-user/initech" ) );
    }

    @Test
    void findAllReadsTheObjectsEntries()
    {
        assertEquals( List.of( "alice", "bob" ),
                map( object.findAll( "dashboard-1" ), AccessControlEntryTransport::getSubjectId ) );
    }

    /**
     * entry builds entries without an object id; the last assert shows that the server sets it
     * from the path param.
     */
    @Test
    void updateReplacesTheObjectsEntries()
    {
        object.update( "report-7", List.of( entry( "alice", "write" ) ) );
        List<AccessControlEntryTransport> entries = object.findAll( "report-7" );
        assertEquals( List.of( "alice" ), map( entries, AccessControlEntryTransport::getSubjectId ) );
        assertEquals( "report-7", entries.get( 0 ).getObjectId() );
    }

    @Test
    void getModelReadsTheObjectsModel()
    {
        assertModel( object.getModel( "dashboard-1" ) );
    }

    /**
     * "x y&z" is encoded by URLEncoder as "x+y%26z", and the "+" is then turned into "%20". The
     * server decodes the path and query back to the exact value, both in the path placeholder and
     * in the subjectId query param.
     */
    @Test
    void paramsWithSpaceAndAmpersandReachTheServiceIntact()
    {
        object.update( "report 1&2", List.of( entry( "x y&z", "read" ) ) );
        assertEquals( List.of( "x y&z" ), map( object.findAll( "report 1&2" ), AccessControlEntryTransport::getSubjectId ) );
        assertEquals( List.of( "report 1&2" ),
                map( service.findAllServiceAndObjectPermissions( "x y&z" ), AccessControlEntryTransport::getObjectId ) );
    }

    /**
     * The indexes follow the order of roles and options in the loaded data.
     */
    private static void assertModel( PermissionsModelTransport model )
    {
        assertEquals( "reports", model.getServiceName() );
        assertEquals( Set.of( "read", "write", "analyze", "manage" ), model.getRoles().get( 3 ).getPermissions() );
        assertTrue( model.getOptions().get( 2 ).isRequiresAnalyst() );
    }

    /**
     * Builds a USER entry with exactly one permission and no object id, leaving the server to set
     * the object id.
     */
    private static AccessControlEntryTransport entry( String subjectId, String permission )
    {
        return new AccessControlEntryTransport.Builder().withSubjectId( subjectId )
                .withSubjectType( AccessControlEntrySubjectType.USER ).withPermissions( Set.of( permission ) ).build();
    }

    /**
     * Keeps the order of the items and any null property values, so the asserts compare order as
     * well as content.
     */
    private static <T> List<String> map( List<T> items, Function<T, String> property )
    {
        return items.stream().map( property ).collect( Collectors.toList() );
    }
}
