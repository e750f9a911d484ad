/*
 * Splits CSV text from a Reader into string arrays, one record per readNext call. readNext pulls
 * lines through readLine, which skips skipLines leading lines once and clears hasMoreLines at end
 * of input; a quoted field spanning lines is rejoined with newlines.
 */
package app.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

public class CsvReader {
  public BufferedReader reader;
  public char separator;
  public char quoteChar;
  public int skipLines;
  public boolean hasMoreLines = true;
  public boolean skipped;

  public CsvReader(Reader reader) {
    this.reader = new BufferedReader(reader);
    this.separator = ',';
    this.quoteChar = '"';
    this.skipLines = 0;
  }

  public String[] readNext() throws IOException {
    String nextLine = readLine();
    if ((!(hasMoreLines)) || (nextLine == null))
      return null;
    ArrayList tokensOnThisLine = new ArrayList();
    StringBuffer sb = new StringBuffer();

    // 1 while inside a quoted field; the loop keeps reading lines until the quote closes, or stops
    // early if input runs out.
    int inQuotes = 0;
    do {
      if (inQuotes == 1) {
        sb.append("\n");
        nextLine = readLine();
        if (nextLine == null)
          break;
      }
      for (int i = 0; i < nextLine.length(); ++i) {
        char c = nextLine.charAt(i);
        if (c == this.quoteChar) {
          // Inside quotes a doubled quote emits one and skips the second: "a""b" yields a"b.
          if ((inQuotes == 1) && (nextLine.length() > i + 1) && (nextLine.charAt(i + 1) == this.quoteChar)) {
            sb.append(nextLine.charAt(i + 1));
            ++i;
          } else {
            inQuotes = (inQuotes == 1) ? 0 : 1;

            // A quote at index 3 or later with no separator on either side is kept as text, though
            // it still toggles inQuotes.
            if ((i > 2) && (nextLine.charAt(i - 1) != this.separator) && (nextLine.length() > i + 1) && (nextLine.charAt(i + 1) != this.separator)) {
              sb.append(c);
            }
          }
        } else if ((c == this.separator) && (inQuotes == 0)) {
          tokensOnThisLine.add(sb.toString());
          sb = new StringBuffer();
        } else {
          sb.append(c);
        }
      }
    }
    while (inQuotes == 1);
    // The last field has no trailing separator, so it is added here; an empty line yields one
    // empty string.
    tokensOnThisLine.add(sb.toString());

    return (String[]) tokensOnThisLine.toArray(new String[0]);
  }

  public final String readLine() throws IOException {
    if (!(this.skipped)) {
      for (int i = 0; i < this.skipLines; ++i) {
        this.reader.readLine();
      }
      this.skipped = true;
    }
    String nextLine = this.reader.readLine();
    if (nextLine == null) {
      this.hasMoreLines = false;
    }

    return ((this.hasMoreLines) ? nextLine : null);
  }
}
