/*
 * Builds one Swing window from the idisURL arguments. For each URL it adds seven tabs made by
 * ProCDMCTab, then one Tree tab and one Delete tab that cover all the URLs together. With no
 * arguments it prints the usage and exits with status 1, and closing the window ends the program.
 */
package planck.demo;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import planck.idis.DMCTabInterface;
import planck.idis.ProCDMCTab;

/**
 * The host's part for ProCDMCTab: a frame whose tabbed pane holds each DMC tab for the idisURL(s).
 */
public class DmcShowingTabs {

  public static void main(String[] args) {

    if (args.length == 0) {
      System.out.println("\nUsage: java planck.demo.DmcShowingTabs <idisURL>...\n" +
                         "   <idisURL> TOODI%file%<directory>%<name>:<version>% of a persistent data object.\n");
      System.exit(1);
    }
    DMCTabInterface tabs = new ProCDMCTab();
    JTabbedPane pane = new JTabbedPane();
    for (String url : args) {
      // With more than one URL, each tab title gets the fourth %-field as a suffix, so
      // TOODI%file%d%run:2% adds " run:2". A URL with fewer than four fields throws here.
      String suffix = args.length > 1 ? " " + url.split("%")[3] : "";
      pane.addTab("Meta data" + suffix, tabs.createMetaDataTab(url));
      pane.addTab("Query" + suffix, tabs.createQueryTab(url, "", "", "", "", false));
      pane.addTab("List editor" + suffix, tabs.createListEditorTab(url));
      pane.addTab("History" + suffix, tabs.createHistoryTab(url));
      pane.addTab("MDO" + suffix, tabs.createMDOTab(url));
      pane.addTab("Data" + suffix, tabs.createDataTab(url));
      pane.addTab("Graphic" + suffix, tabs.createGraphicTab(url));
    }
    // the tree and the delete tab take all the URLs at once
    pane.addTab("Tree", args.length == 1 ? tabs.createTreeTab(args[0]) : tabs.createTreeTab(args));
    // A single URL goes to the one-URL overloads and several go as the whole array, with all four
    // flags false.
    pane.addTab("Delete", args.length == 1 ? tabs.createDeleteTab(args[0], false, false, false, false) : tabs.createDeleteTab(args, false, false, false, false));

    JFrame frame = new JFrame("DMC tabs");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(pane);
    // pack sizes the window to the pane's preferred size before it is shown.
    frame.pack();
    frame.setVisible(true);
  }
}
