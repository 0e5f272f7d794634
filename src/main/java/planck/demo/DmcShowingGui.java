/*
 * Command-line entry that needs two or three arguments, hands them to LLIOtoodi.dmcGui and prints
 * the string it returns. Any other argument count prints the usage and exits with status 1.
 */
package planck.demo;

import planck.idis.LLIOtoodi;

/**
 * The host's part for DMCGui: shows LLIOtoodi's dmcGui and prints what it returns.
 */
public class DmcShowingGui {

  public static void main(String[] args) {

    if (args.length != 2 && args.length != 3) {
      System.out.println("\nUsage: java planck.demo.DmcShowingGui <name> <value> [guiParameter]\n" +
                         "   <name> the title of the gui.\n" +
                         "   <value> the value shown for editing.\n" +
                         "   [guiParameter] minimal for a gui of labels only, which gives the value back unchanged.\n");
      System.exit(1);
    }
    LLIOtoodi llio = new LLIOtoodi();
    // With three arguments the third goes on as guiParameter; otherwise the two-argument overload
    // is called.
    String result = args.length == 3 ? llio.dmcGui(args[0], args[1], args[2]) : llio.dmcGui(args[0], args[1]);
    System.out.println(result);
    System.exit(0);
  }
}
