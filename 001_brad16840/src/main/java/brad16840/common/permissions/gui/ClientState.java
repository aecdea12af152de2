/*
 * Holds the editor state that travels in OpenGroup and EditGroup messages: item, group, page and
 * requested editability.
 */
package brad16840.common.permissions.gui;

/**
 * Client-side state of the permission editor.
 */
public class ClientState {

	/**
	 * Which group the editor shows, for which item ("" for a named group), which page of its
	 * rules, and whether the player asks to edit it (the server still decides).
	 */
	public static class PermissionGroupState {
		public String itemId;
		public String groupId;
		/**
		 * page is zero-based, and GroupView.turnPage keeps it within the existing rule pages.
		 */
		public int page;
		public boolean editable;

		public PermissionGroupState(String itemId, String groupId, int page, boolean editable) {
			this.itemId = itemId;
			this.groupId = groupId;
			this.page = page;
			this.editable = editable;
		}
	}
}
