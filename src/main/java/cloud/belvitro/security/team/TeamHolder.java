package cloud.belvitro.security.team;

/**
 * Holds the team that is currently active.
 */
public class TeamHolder
{
    /**
     * Set once at construction; a different team needs a new holder.
     */
    private final String domain;

    /**
     * Creates the holder.
     *
     * @param domain domain of the current team.
     */
    public TeamHolder( String domain )
    {
        this.domain = domain;
    }

    /**
     * @return the domain of the current team.
     */
    public String getDomain()
    {
        return this.domain;
    }
}
