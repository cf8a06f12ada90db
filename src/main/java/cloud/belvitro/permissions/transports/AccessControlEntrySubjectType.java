/*
 * The kinds of subject an access control entry can name: user, group or application.
 */
package cloud.belvitro.permissions.transports;

public enum AccessControlEntrySubjectType
{
    USER, GROUP, APPLICATION;
}
