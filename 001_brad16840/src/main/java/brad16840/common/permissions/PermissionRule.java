/*
 * Pairs a group with an allow flag; PacketHandler compares two rules by group identity and flag.
 */
package brad16840.common.permissions;

/**
 * One rule of a permission group: members of group are allowed or denied.
 */
public class PermissionRule {
	public PermissionGroup group;
	public boolean isAllowed;

	public PermissionRule(PermissionGroup group, boolean allow) {
		this.group = group;
		this.isAllowed = allow;
	}
}
