package csv;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * A very simple CSV writer.
 * 
 */
public class CsvWriter implements Closeable
{
	/**
	 * Stays open until close(); every row goes through printer, which wraps it.
	 */
	private Writer writer;
	private PrintWriter printer;
	private char delimiter;
	private char quoteChar;
	private char escapeChar;
	private String lineEnd;
	
	/**
	 * Constructs CsvWriter using a comma for the separator.
	 * 
	 * @param writer
	 *            the writer to an underlying CSV source.
	 */
	public CsvWriter(Writer writer)
	{
		this(writer,',');
	}
	
	/**
	 * Constructs CsvWriter with supplied separator.
	 * 
	 * @param writer
	 *            the writer to an underlying CSV source.
	 * @param separator
	 *            the delimiter to use for separating entries
	 */
	public CsvWriter(Writer writer,char separator)
	{
		this(writer,separator,'"');
	}
	
	/**
	 * Constructs CsvWriter with supplied separator and quote char.
	 * 
	 * @param writer
	 *            the writer to an underlying CSV source.
	 * @param separator
	 *            the delimiter to use for separating entries
	 * @param quotechar
	 *            the character to use for quoted elements
	 */
	public CsvWriter(Writer writer,char separator,char quotechar)
	{
		this(writer,separator,quotechar,'"');
	}
	
	/**
	 * Constructs CsvWriter with supplied separator, quote char and escape char.
	 * 
	 * @param writer
	 *            the writer to an underlying CSV source.
	 * @param separator
	 *            the delimiter to use for separating entries
	 * @param quotechar
	 *            the character to use for quoted elements
	 * @param escapechar
	 *            the character to use for escaping quotechars or escapechars
	 */
	public CsvWriter(Writer writer,char separator,char quotechar,char escapechar)
	{
		// Defaults down the chain: comma separator, double quote for both quoting and escaping,
		// and "\n" on every platform.
		this(writer,separator,quotechar,escapechar,"\n");
	}
	
	/**
	 * Constructs CsvWriter with supplied separator, quote char, escape char and line ending.
	 * 
	 * @param writer
	 *            the writer to an underlying CSV source.
	 * @param separator
	 *            the delimiter to use for separating entries
	 * @param quotechar
	 *            the character to use for quoted elements
	 * @param escapechar
	 *            the character to use for escaping quotechars or escapechars
	 * @param lineEnd
	 *            the line feed terminator to use
	 */
	public CsvWriter(Writer writer,char separator,char quotechar,char escapechar, String lineEnd)
	{
		this.writer = writer;
		this.printer = new PrintWriter(writer);
		this.delimiter = separator;
		this.quoteChar = quotechar;
		this.escapeChar = escapechar;
		this.lineEnd = lineEnd;
	}
	
	/**
	 * Tests whether the given string needs to be escaped.
	 *
	 * @param value
	 *            the value to test whether it needs escaping
	 * 
	 * @return true if the value contains quote or escape characters
	 */
	private boolean needsQuoting(String value)
	{
		// Only values holding a quote or escape character go through escapeValue; all others are
		// appended as they are.
		return ((value.indexOf(quoteChar) != -1) || (value.indexOf(escapeChar) != -1));
	}
	
	/**
	 * Processes all characters of the supplied string for quotes or escapes if necessary based on the value of the escapeChar.
	 * 
	 * @param value
	 *            the value to search through for quote and escape characters
	 * 
	 * @return the value escaped, if necessary, based on the value of escapeChar
	 */
	protected StringBuilder escapeValue(String value)
	{
		// Each quote or escape character gets escapeChar in front of it. With the defaults, a"b
		// becomes a""b. With escapeChar '\0' the value is copied unchanged.
		StringBuilder result = new StringBuilder(128);
		for (int i = 0; i < value.length(); i++)
		{
			char currentChar = value.charAt(i);
			if ((escapeChar != '\0') && (currentChar == quoteChar))
			{
				result.append(escapeChar);
			}
			else if ((escapeChar != '\0') && (currentChar == escapeChar))
			{
				result.append(escapeChar);
			}
			result.append(currentChar);
		}
		return result;
	}
	
	/**
	 * Flushes and closes the underlying writers.
	 * 
	 * @throws IOException
	 */
	@Override
	public void close() throws IOException
	{
		// Flush first so buffered rows reach writer before anything is closed.
		try
		{
			this.flush();
		}
		finally
		{
			this.printer.close();
			this.writer.close();
		}
	}
	
	/**
	 * Writes the next line to the file.
	 * 
	 * @param nextLine
	 *            a string array with each comma-separated element as a separate entry.
	 */
	public void writeNext(String[] nextLine)
	{
		// A null row writes nothing, not even lineEnd. An empty array writes only lineEnd.
		if (nextLine == null)
			return;
		StringBuilder sb = new StringBuilder(128);
		for (int i = 0; i < nextLine.length; i++)
		{
			// The delimiter goes before every element but the first, null ones included. So {"a",
			// null} gives "a", followed by the line end.
			if (i != 0)
			{
				sb.append(delimiter);
			}
			CharSequence nextElement = nextLine[i];
			// A null element leaves an empty, unquoted field.
			if (nextElement == null)
				continue;
			// When quoteChar is set, every non-null element is quoted whatever it contains. '\0'
			// turns quoting off.
			if (quoteChar != '\0')
			{
				sb.append(quoteChar);
			}
			if (needsQuoting(nextLine[i]))
			{
				nextElement = this.escapeValue(nextLine[i]);
			}
			sb.append(nextElement);
			if (quoteChar != '\0')
			{
				sb.append(quoteChar);
			}
		}
		sb.append(lineEnd);
		// PrintWriter does not throw here; I/O errors only show through its checkError(). Output
		// may sit buffered until flush or close.
		printer.write(sb.toString());
	}
	
	public void flush() throws IOException
	{
		this.printer.flush();
		if (this.printer.checkError())
		{
			throw new IOException("Error writing CSV output");
		}
	}
}
