/*
 * Reads a settings XML file, then fetches or copies the script it names into the app's scripts
 * folder. It records the script's file name and version in shared preferences. updateScript drives
 * the whole path: a SAX handler parses the settings, isInsideFolder checks the target path, and
 * the handler is returned only when every step succeeds. Any exception is printed and yields null,
 * which also leaves the preferences unchanged and logs a failure.
 */
package unnamed;

import android.content.Context;

import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.StringHelper;
import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.DeviceHelper;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class ScriptUpdater
{
  Context context;

  public ScriptUpdater(Context context)
  {
    this.context = context;
  }

  public final ScriptSettingsHandler updateScript(String settingsPath)
  {
    ScriptSettingsHandler result = null;
    // A null or missing settings path skips everything and returns null without logging.
    if ((settingsPath != null) && (CacheCleaner.exists(settingsPath)))
    {
      try
      {
        FileInputStream inputStream = new FileInputStream(settingsPath);
        XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        ScriptSettingsHandler handler = new ScriptSettingsHandler();
        xmlReader.setContentHandler(handler);
        InputSource inputSource = new InputSource(new InputStreamReader(inputStream));
        try
        {
          xmlReader.parse(inputSource);
        }
        finally
        {
          // The stream is closed in finally so that a parse error does not leave the file open.
          // The error still reaches the catch blocks below.
          inputStream.close();
        }
        String url = handler.settings.getUrl();
        String fileName = handler.settings.getFileName();
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("/files/scripts").append("/").append(fileName);
        String scriptPath = DeviceHelper.getAppDataPath(this.context, pathBuilder.toString());
        String scriptFolder = DeviceHelper.getAppDataPath(this.context, "/files/scripts");
        // Canonical paths resolve "..", so a file name such as "../x" that points outside the
        // scripts folder aborts with an IOException before anything is written.
        if (!isInsideFolder(scriptFolder, scriptPath))
          throw new IOException("Script file name leaves the scripts folder: " + fileName);
        if (HttpUtility.isUrl(url))
        {
          String content = HttpUtility.httpGetString(url);
          // The local script is only replaced by a response longer than 50 characters
          if ((content != null) && (content.length() > 50))
          {
            CacheCleaner.delete(scriptPath);
            CacheCleaner.writeText(content, scriptPath);
          }
        }
        else
        {
          // Any value that is not a URL is passed to CacheCleaner.copy as the source for the
          // script path.
          CacheCleaner.copy(this.context, url, scriptPath);
        }
        // The result is set only here. Reaching this line means that parsing, the path check and
        // the fetch or copy all finished without an exception. A download of 50 characters or
        // fewer still counts as success.
        result = handler;
      }
      catch (FileNotFoundException fileNotFoundException)
      {
        fileNotFoundException.printStackTrace();
      }
      catch (SAXException saxException)
      {
        saxException.printStackTrace();
      }
      catch (ParserConfigurationException parserConfigurationException)
      {
        parserConfigurationException.printStackTrace();
      }
      catch (FactoryConfigurationError factoryConfigurationError)
      {
        factoryConfigurationError.printStackTrace();
      }
      catch (IOException ioException)
      {
        ioException.printStackTrace();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      // Preferences are written only for a handler whose file name is non-empty. Otherwise the
      // failure is logged and the method returns the handler unchanged.
      if ((result != null) && (result.settings.getFileName() != null) && (result.settings.getFileName().length() > 0))
      {
        SharePreferenceHelper.setSharepreferenceString(this.context, "ScriptSetting", "stfilename", result.settings.getFileName());
        SharePreferenceHelper.setSharepreferenceInt(this.context, "ScriptSetting", "stversion", result.settings.getVersion());
        // The stored head pairs the package name with the settings version through the "{0}&{1}"
        // pattern.
        SharePreferenceHelper.setSharepreferenceString(this.context, "ScriptSetting", "sthead", StringHelper.format("{0}&{1}", DeviceHelper.getPackageInfo(this.context).packageName, Integer.valueOf(result.settings.getVersion())));
      }
      else
      {
        Logger.log("ScriptUpdateHelper", "update scriptsettings fail!");
      }
    }
    return result;
  }

  private static boolean isInsideFolder(String folder, String path)
    throws IOException
  {
    String base = new File(folder).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    // Appending the separator stops a sibling folder such as "scripts2" from passing as inside
    // "scripts". It also makes the folder itself fail the check.
    return target.startsWith(base + File.separator);
  }
}
