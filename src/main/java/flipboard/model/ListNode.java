/*
 * Singly linked node carrying a list of items and the next node.
 */
package flipboard.model;

import java.util.List;

public final class ListNode {
	public List items;
	public ListNode next;
}
