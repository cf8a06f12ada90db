package cloud.belvitro.permissions.stub;

import cloud.belvitro.permissions.api.ObjectPermissionsApi;
import cloud.belvitro.permissions.api.ServiceEvaluatedPermissionsApi;
import cloud.belvitro.permissions.api.ServicePermissionsApi;
import cloud.belvitro.permissions.transports.AccessControlEntryTransport;
import cloud.belvitro.permissions.transports.AccessControlListTransport;
import cloud.belvitro.permissions.transports.PermissionOptionTransport;
import cloud.belvitro.permissions.transports.PermissionsModelTransport;
import cloud.belvitro.permissions.transports.PermissionsOverviewTransport;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the permissions service, a server of the product's maker: serves the endpoints that the clients call,
 * on localhost, from access control entries kept in memory and loaded from a data file. Sign-in is not rebuilt: the
 * data file names the current user and the current team, beside the permissions model and the entries per team.
 * Arguments: {@code [port] [data file]}, by default 8080 and {@code stubs/permissions.json}; port 0 takes a free one.
 */
public class PermissionsServiceStub
{
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final TypeReference<List<AccessControlEntryTransport>> ENTRIES = new TypeReference<>()
    {
    };

    private static final String[] ROUTES = { ServicePermissionsApi.Endpoint.FIND_ALL,
            ServicePermissionsApi.Endpoint.FIND_ALL_FOR_SUBJECT, ServicePermissionsApi.Endpoint.GET_MODEL,
            ServicePermissionsApi.Endpoint.GET_OVERVIEW, ServicePermissionsApi.Endpoint.FIND_ALL_ACL,
            ServiceEvaluatedPermissionsApi.Endpoint.FIND_ALL_FOR_CURRENT_USER,
            ServiceEvaluatedPermissionsApi.Endpoint.FIND_ALL_FOR_CURRENT_USER_IN_TEAM,
            ObjectPermissionsApi.Endpoint.FIND_ALL, ObjectPermissionsApi.Endpoint.GET_MODEL };

    private final String currentUser;
    private final String currentTeam;
    private final PermissionsModelTransport model;
    private final Map<String, List<AccessControlEntryTransport>> teams = new HashMap<>();
    private final HttpServer server;

    /**
     * Loads the data file and starts serving on localhost.
     */
    public PermissionsServiceStub( int port, Path dataFile ) throws IOException
    {
        JsonNode data = MAPPER.readTree( dataFile.toFile() );
        currentUser = data.get( "currentUser" ).asText();
        currentTeam = data.get( "currentTeam" ).asText();
        model = MAPPER.treeToValue( data.get( "model" ), PermissionsModelTransport.class );
        data.get( "teams" ).fields().forEachRemaining(
                team -> teams.put( team.getKey(), new ArrayList<>( MAPPER.convertValue( team.getValue(), ENTRIES ) ) ) );
        server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
        server.createContext( "/", this::handle );
        server.start();
    }

    /**
     * Starts the stand-in; it serves until the process ends.
     */
    public static void main( String[] args ) throws IOException
    {
        PermissionsServiceStub stub = new PermissionsServiceStub( args.length > 0 ? Integer.parseInt( args[0] ) : 8080,
                Path.of( args.length > 1 ? args[1] : "stubs/permissions.json" ) );
        System.out.println( "Permissions service stand-in on http://localhost:" + stub.getPort() );
    }

    /**
     * @return the port it serves on.
     */
    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /**
     * Stops serving.
     */
    public void stop()
    {
        server.stop( 0 );
    }

    private void handle( HttpExchange exchange ) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        Object answer = null;
        for ( String route : ROUTES )
        {
            Matcher matcher = Pattern.compile( route.replaceAll( "\\{\\w+}", "([^/]+)" ) ).matcher( path );
            if ( matcher.matches() )
            {
                String param = matcher.groupCount() > 0 ? matcher.group( 1 ) : null;
                answer = answer( exchange.getRequestMethod() + " " + route, param, exchange );
                break;
            }
        }
        byte[] body = MAPPER.writeValueAsBytes( answer );
        exchange.sendResponseHeaders( answer == null ? 404 : 200, body.length );
        exchange.getResponseBody().write( body );
        exchange.close();
    }

    private Object answer( String route, String param, HttpExchange exchange ) throws IOException
    {
        List<AccessControlEntryTransport> team = teams.get( currentTeam );
        switch ( route )
        {
            case "GET " + ServicePermissionsApi.Endpoint.FIND_ALL:
                return on( team, null );
            case "POST " + ServicePermissionsApi.Endpoint.UPDATE:
                return replace( team, null, MAPPER.readValue( exchange.getRequestBody(), ENTRIES ) );
            case "GET " + ServicePermissionsApi.Endpoint.GET_OVERVIEW:
                return overview( on( team, null ) );
            case "GET " + ServicePermissionsApi.Endpoint.GET_MODEL:
            case "GET " + ObjectPermissionsApi.Endpoint.GET_MODEL:
                return model;
            case "GET " + ServicePermissionsApi.Endpoint.FIND_ALL_FOR_SUBJECT:
                String subjectId = query( exchange, "subjectId" );
                return team.stream().filter( entry -> Objects.equals( entry.getSubjectId(), subjectId ) )
                        .collect( Collectors.toList() );
            case "GET " + ServicePermissionsApi.Endpoint.FIND_ALL_ACL:
                return acl( team );
            case "GET " + ServiceEvaluatedPermissionsApi.Endpoint.FIND_ALL_FOR_CURRENT_USER:
                return evaluated( team );
            case "GET " + ServiceEvaluatedPermissionsApi.Endpoint.FIND_ALL_FOR_CURRENT_USER_IN_TEAM:
                return teams.containsKey( param ) ? evaluated( teams.get( param ) ) : null;
            case "GET " + ObjectPermissionsApi.Endpoint.FIND_ALL:
                return on( team, param );
            case "POST " + ObjectPermissionsApi.Endpoint.UPDATE:
                return replace( team, param, MAPPER.readValue( exchange.getRequestBody(), ENTRIES ) );
            default:
                return null;
        }
    }

    /**
     * The entries on the object, or on the service where the object id is null.
     */
    private static List<AccessControlEntryTransport> on( List<AccessControlEntryTransport> team, String objectId )
    {
        return team.stream().filter( entry -> Objects.equals( entry.getObjectId(), objectId ) )
                .collect( Collectors.toList() );
    }

    private static List<AccessControlEntryTransport> replace( List<AccessControlEntryTransport> team, String objectId,
            List<AccessControlEntryTransport> entries )
    {
        team.removeIf( entry -> Objects.equals( entry.getObjectId(), objectId ) );
        entries.forEach( entry -> entry.setObjectId( objectId ) );
        team.addAll( entries );
        return entries;
    }

    private PermissionsOverviewTransport overview( List<AccessControlEntryTransport> entries )
    {
        Set<String> analystPermissions = model.getOptions().stream().filter( PermissionOptionTransport::isRequiresAnalyst )
                .map( PermissionOptionTransport::getPermissionKey ).collect( Collectors.toSet() );
        PermissionsOverviewTransport overview = new PermissionsOverviewTransport();
        overview.setServiceName( model.getServiceName() );
        overview.setPermissionsSize( entries.size() );
        overview.setMembersCount( (int) entries.stream().map( AccessControlEntryTransport::getSubjectId ).distinct().count() );
        overview.setAnalystsCount( (int) entries.stream()
                .filter( entry -> !Collections.disjoint( entry.getPermissions(), analystPermissions ) )
                .map( AccessControlEntryTransport::getSubjectId ).distinct().count() );
        return overview;
    }

    private static List<AccessControlListTransport> acl( List<AccessControlEntryTransport> team )
    {
        Map<String, List<AccessControlEntryTransport>> objects = team.stream().filter( entry -> entry.getObjectId() != null )
                .collect( Collectors.groupingBy( AccessControlEntryTransport::getObjectId, TreeMap::new, Collectors.toList() ) );
        List<AccessControlListTransport> lists = new ArrayList<>();
        objects.forEach( ( objectId, entries ) ->
        {
            AccessControlListTransport list = new AccessControlListTransport();
            list.setObjectId( objectId );
            list.setEntries( entries );
            lists.add( list );
        } );
        return lists;
    }

    private Set<String> evaluated( List<AccessControlEntryTransport> team )
    {
        return on( team, null ).stream().filter( entry -> entry.getSubjectId().equals( currentUser ) )
                .flatMap( entry -> entry.getPermissions().stream() ).collect( Collectors.toSet() );
    }

    private static String query( HttpExchange exchange, String name )
    {
        String raw = Objects.toString( exchange.getRequestURI().getRawQuery(), "" );
        Matcher matcher = Pattern.compile( "(?:^|&)" + name + "=([^&]*)" ).matcher( raw );
        return matcher.find() ? URLDecoder.decode( matcher.group( 1 ), StandardCharsets.UTF_8 ) : null;
    }
}
