/*
 * Command-line entry point that parses flags, copies them onto an instance, checks them and
 * streams the generated XSLT to a writer. getOpts turns the argument array into a map, main reads
 * the f, p and n entries from it, validateArgs rejects progress output when there is no file, and
 * generateXSLT opens the target writer and drives the generator. Errors while opening or
 * generating are printed rather than thrown; only validateArgs throws.
 */
package com.garderen.widgets.inline.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * InlineTagVgnImportTool - generates an XSLT stylesheet with an
 * XSLTGenerator, written to the file given with -f or to standard output.
 * 
 * The -n option sets the link text node name passed to the generator, and -p
 * shows progress (requires -f).
 */

public class InlineTagVgnImportTool {

  private static String PROG_NAME = "InlineTagVgnImportTool";
  private static String GETOPT_OPTS = "f:pn:";

  /**
   * A token starting with a dash becomes a pending option name without the dash, and the next
   * plain token becomes its value. A pending option followed by another option, or left at the
   * end, maps to Boolean.TRUE. Plain tokens with no pending option are stored as unamed1, unamed2
   * and so on. Example: -p -f out.xsl x gives p=TRUE, f=out.xsl, unamed1=x. Combined flags such as
   * -pf are kept as one name, and a repeated option keeps its last value.
   */
  private static Map getOpts(String[] args) {

    HashMap output = new HashMap();
    String lastOpt = null;
    int index = 0;
    for (int i = 0; i < args.length; i++) {
      if (args[i].startsWith("-")) {
        String arg = args[i].substring(1);
        if (lastOpt != null) {
          output.put(lastOpt, Boolean.TRUE);
        }
        lastOpt = arg;
      } else if (lastOpt != null) {
        output.put(lastOpt, args[i]);
        lastOpt = null;
      } else {
        output.put("unamed" + (++index), args[i]);
      }
    }
    if (lastOpt != null) {
      output.put(lastOpt, Boolean.TRUE);
    }
    return output;
  }

  private boolean showProgress;

  private String outputXSLTFile;

  private String linkTextNodeName;

  public InlineTagVgnImportTool() {
    outputXSLTFile = null;
    showProgress = false;
    linkTextNodeName = null;
  }

  public static void main(String args[]) {

    String outputXSLTFile = null;
    boolean showProgress = false;
    String nodeName = null;

    Map options = getOpts(args);

    Object fileOption = options.get("f");
    // If -f has no value, the map holds Boolean.TRUE and the file name becomes the string true.
    outputXSLTFile = fileOption == null ? null : String.valueOf(fileOption);
    // Only a bare flag turns progress on; -p followed by a plain token stores that token, and
    // progress stays off.
    showProgress = Boolean.TRUE.equals(options.get("p"));
    nodeName = options.get("n") == null ? null : String.valueOf(options.get("n"));

    InlineTagVgnImportTool t = new InlineTagVgnImportTool();
    t.setShowProgress(showProgress);
    t.setOutputXSLTFile(outputXSLTFile);
    t.setLinkTextNodeName(nodeName);
    // Checked before any output is opened, so an invalid combination ends with
    // IllegalArgumentException and nothing is written.
    t.validateArgs();
    t.generateXSLT();

  }

  private void validateArgs() {
    if (isShowProgress() && getOutputXSLTFile() == null) {
      throw new IllegalArgumentException(
          "Must output XSLT to a file (using -f option) if -p is specified.");
    }
  }

  private void setOutputXSLTFile(String outputXSLTFile) {
    this.outputXSLTFile = outputXSLTFile;
  }

  private void setShowProgress(boolean showProgress) {
    this.showProgress = showProgress;
  }

  /**
   * Without a file name, output goes through a buffered writer on standard output; otherwise a
   * FileWriter is opened, and an open failure is printed and leaves w null, so no generation takes
   * place.
   */
  private void generateXSLT() {

    String outputXSLTFile = getOutputXSLTFile();
    Writer w = null;
    if (outputXSLTFile == null) {
      w = new BufferedWriter(new OutputStreamWriter(System.out));
    } else {
      try {
        File f = new File(outputXSLTFile);
        if (f != null) {
          w = new BufferedWriter(new FileWriter(f));
        } else {
          System.err.println(PROG_NAME + ": unable to create output file: "
              + outputXSLTFile);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Each generation exception type is reported on standard error with its stack trace, and the
    // finally block closes the writer whichever path is taken.
    if (w != null) {
      XSLTGenerator g = new XSLTGenerator();
      try {
        g.setShowProgress(isShowProgress());
        g.setLinkTextNodeName(getLinkTextNodeName());
        g.generate(w);
        w.close();
      } catch (ApplicationException e) {
        System.err.println(PROG_NAME + ": application exception");
        e.printStackTrace();
      } catch (ValidationException e) {
        System.err.println(PROG_NAME + ": validation exception");
        e.printStackTrace();
      } catch (IOException e) {
        System.err.println(PROG_NAME + ": IO exception");
        e.printStackTrace();
      } finally {
        try {
          w.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private boolean isShowProgress() {
    return showProgress;
  }

  private String getOutputXSLTFile() {
    return outputXSLTFile;
  }

  public String getLinkTextNodeName() {
    return linkTextNodeName;
  }

  public void setLinkTextNodeName(String nodeName) {
    this.linkTextNodeName = nodeName;
  }
}
