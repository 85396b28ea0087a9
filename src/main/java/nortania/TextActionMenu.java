/*
 * A conflict action menu for text nodes that maps each left node to the node returned by its
 * getDisplayNode.
 */
package nortania;

class TextActionMenu extends ConflictActionMenu
{
	TextActionMenu(final Editor leftEditor, final Editor rightEditor, final String text, final TextReplacer textReplacer)
	{
		super(leftEditor, rightEditor, text, textReplacer);
	}
	
	protected TextNode toDisplayNode(final TextNode node)
	{
		return node.getDisplayNode();
	}

	@Override
	protected Node mapNode(final Node node0)
	{
		return toDisplayNode((TextNode)node0);
	}
}
