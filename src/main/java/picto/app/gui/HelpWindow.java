/*
 * Shows a help window with a tree index of topics on the left of a split pane and an HTML text
 * pane on the right for the selected topic. The constructor builds the components, fills the tree
 * with Help nodes, then applies translated texts and registers the window with Text. Each Help
 * node holds translation keys that are passed through __ whenever they are shown, so labels and
 * pages follow the current locale without the tree being rebuilt. Selecting a leaf writes its path
 * as a heading and its content into the pane. The last selection event is kept so updateTexts can
 * render the open page again.
 */
package picto.app.gui;

import static picto.utils.Text.__;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import picto.app.interfaces.Localizable;
import picto.utils.Text;

/**
 * The main help window
 */
public class HelpWindow extends JFrame implements Localizable, TreeSelectionListener{
    /*************************************************************************/
    /** Constants ************************************************************/
    /*************************************************************************/
    /** Serial Version UID. */
    private static final long serialVersionUID = 34569874903975803L;
    
    /*************************************************************************/
    /** Instance Variables ***************************************************/
    /*************************************************************************/
    private TreeSelectionEvent ev;
    
    /*************************************************************************/
    /** AWT Components *******************************************************/
    /*************************************************************************/
    private JTextPane editorPane;
    /**
     * Its model is replaced by generateList; until then it holds only a placeholder root.
     */
    private JTree indexTree;
    private JScrollPane indexScrollPane;
    private JScrollPane contentScrollPane;
    private JSplitPane splitPane;

    /*************************************************************************/
    /** Initialization *******************************************************/
    /*************************************************************************/
    /** Default constructor. */
    public HelpWindow(){
        // Order matters: generateList and updateTexts both use indexTree, which initComponents
        // creates.
        initComponents();
        generateList();
        updateTexts();
        addWeakReference();
        
        // Overrides the size that pack gave in initComponents.
        this.setSize(600, 300);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Must be set before valueChanged calls setText, or the markup would be shown as plain
        // text.
        editorPane.setContentType("text/html");
        // Overrides the divider location of 90 set in initComponents.
        splitPane.setDividerLocation(250);
    }

    /*************************************************************************/
    /** Main Methods *********************************************************/
    /*************************************************************************/
    /**{@inheritDoc}.*/
    @Override
    public final void updateTexts(){
        this.setTitle(__("Help"));
        // Redrawing the tree makes each node label call Help.toString again, which translates it
        // with the current locale.
        indexTree.revalidate();
        indexTree.updateUI();
        // Replays the last selection so an open page is rebuilt with translated heading and
        // content; stays null until the user first selects a node.
        if(ev != null){
            this.valueChanged(ev);
        }
    }
    
    /**
     * Builds a hidden root with four branches: Introduction, Menus, Actions and F.A.Q. A node with
     * a null content key is meant as a branch; only leaves are rendered by valueChanged.
     */
    private void generateList(){
        Help help = new Help("Help", null);
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(help);
        
        help = new Help("Introduction", "INTRO");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(help);
        top.add(node);
        
        help = new Help("Menus", null);
        node = new DefaultMutableTreeNode(help);
        top.add(node);
        
        DefaultMutableTreeNode sub1;
        DefaultMutableTreeNode sub2;
        
        sub1 = new DefaultMutableTreeNode(new Help("Game", null));
        node.add(sub1);
        
        sub2 = new DefaultMutableTreeNode(new Help("Open random phrase", "OPEN_RAND_PHRASE"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Open random pattern", "OPEN_RAND_GAME"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Open pattern", "OPEN_PATTERN"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Open...", "OPEN_MI"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Save...", "SAVE_MI"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Quit", "QUIT_MI"));
        sub1.add(sub2);
        
        sub1 = new DefaultMutableTreeNode(new Help("Edit", null));
        node.add(sub1);
        
        sub2 = new DefaultMutableTreeNode(new Help("Locale", "LOCALE_MI"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Enable dragging", "ENABLE_DRAGGING"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Enable mouse tracking", "ENABLE_MOUSE_TR"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Colors", "COLORS_MI"));
        sub1.add(sub2);
        
        sub1 = new DefaultMutableTreeNode(new Help("Pattern", null));
        node.add(sub1);
        
        sub2 = new DefaultMutableTreeNode(new Help("Clear board", "CLEAR_BOARD"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Check board", "CHECK_BOARD"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Custom phrase", "CUSTOM_PHRASE"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("New pattern", "NEW_PATTERN"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Show preview", "SHOW_PREVIEW"));
        sub1.add(sub2);
        sub2 = new DefaultMutableTreeNode(new Help("Attempt to solve", "ATTEMPT_TO_SOLVE"));
        sub1.add(sub2);
        
        // Has no children, so it is a leaf directly under Menus and its content string is shown
        // like any other page.
        sub1 = new DefaultMutableTreeNode(new Help("Extras...", "Have you ever played Contra?"));
        node.add(sub1);
        
        node = new DefaultMutableTreeNode(new Help("Actions", null));
        top.add(node);
        
        sub1 = new DefaultMutableTreeNode(new Help("Left click", "LEFT_CLICK_ACTION"));
        node.add(sub1);
        sub1 = new DefaultMutableTreeNode(new Help("Right click", "RIGHT_CLICK_ACTION"));
        node.add(sub1);
        
        node = new DefaultMutableTreeNode(new Help("F.A.Q.", null));
        top.add(node);
        
        // Both title and content are translation keys here, so the question text itself comes from
        // __.
        sub1 = new DefaultMutableTreeNode(new Help("QUESTION_1", "ANSWER_1"));
        node.add(sub1);
        sub1 = new DefaultMutableTreeNode(new Help("QUESTION_2", "ANSWER_2"));
        node.add(sub1);
        sub1 = new DefaultMutableTreeNode(new Help("QUESTION_3", "ANSWER_3"));
        node.add(sub1);
        sub1 = new DefaultMutableTreeNode(new Help("QUESTION_4", "ANSWER_4"));
        node.add(sub1);
        sub1 = new DefaultMutableTreeNode(new Help("QUESTION_5", "ANSWER_5"));
        node.add(sub1);
        
        // Replaces the placeholder model from initComponents; the root stays hidden, so the top
        // level shows only the four branches.
        indexTree.setModel(new DefaultTreeModel(top));
        indexTree.setRootVisible(false);
        indexTree.addTreeSelectionListener(this);
    }

    @Override
    public void valueChanged(TreeSelectionEvent ev){
        // Stored before the leaf check, so a branch selection is remembered too and replayed by
        // updateTexts.
        this.ev = ev;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) indexTree.getLastSelectedPathComponent();
        // Branches and an empty selection return early, so the pane keeps the previously shown
        // page.
        if ( node == null || !node.isLeaf()){ return; }
        
        // TreePath.toString lists every node label, including the hidden root, as "[Help, Menus,
        // Game, Quit]", which getTitle turns into "[HELP -> MENUS -> GAME -> QUIT]".
        String s = "<html><b>" + getTitle(ev.getNewLeadSelectionPath().toString()) + "</b><br><br><br>";
        // Turns each literal two-character backslash-n sequence in the translated content into an
        // HTML line break.
        s += ((Help)node.getUserObject()).getContent().replace("\\n", "<br>") + "</html>";
        editorPane.setText(s);
        // Scrolls the pane back to the top of the new page.
        editorPane.setCaretPosition(0);
    }
    
    /**
     * Any ", " inside a single translated title is also turned into an arrow, since the replace
     * cannot tell it from a path separator.
     */
    private String getTitle(String s){
        return s.toUpperCase().replace(", ", " -> ");
    }

    /**
     * Creates the split pane, the tree and the read-only text pane, and lays them out. The content
     * type and the real tree model are set afterwards by the constructor and generateList.
     */
    private void initComponents(){
        splitPane = new JSplitPane();
        indexScrollPane = new JScrollPane();
        indexTree = new JTree();
        contentScrollPane = new JScrollPane();
        editorPane = new JTextPane();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        splitPane.setDividerLocation(90);

        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
        indexTree.setModel(new DefaultTreeModel(treeNode1));
        indexTree.setRootVisible(false);
        indexScrollPane.setViewportView(indexTree);

        splitPane.setLeftComponent(indexScrollPane);

        contentScrollPane.setDoubleBuffered(true);

        editorPane.setEditable(false);
        editorPane.setFont(new Font("DejaVu Sans Mono", 0, 13)); // NOI18N
        contentScrollPane.setViewportView(editorPane);

        splitPane.setRightComponent(contentScrollPane);

        // The split pane fills the whole content pane in both directions, with a preferred size of
        // 487 by 225 used by pack.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
        );
        pack();
    }

    /*************************************************************************/
    /** Utility Methods ******************************************************/
    /*************************************************************************/
    /**{@inheritDoc}.*/
    @Override
    public final void addWeakReference(){
        // Called last in the constructor, after the tree and title already hold translated texts.
        Text.addWeakReference(this);
    }
    
    /*************************************************************************/
    /** Inner Classes ********************************************************/
    /*************************************************************************/
    private class Help{
        /**
         * Both fields are translation keys, not display text; the getters translate them on every
         * call.
         */
        private String title;
        private String content;

        public Help(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getContent(){
            return __(content);
        }

        @Override
        public String toString(){
            // Used by JTree to draw node labels and by TreePath.toString to build the page
            // heading.
            return __(title);
        }
    }
}
