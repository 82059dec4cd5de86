package ro.milatra.commons.utils;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class FileUtils {

	private static BufferedReader br = null;
	
	/**
	 * Counts regular files recursively. A directory that cannot be listed adds 0.
	 */
	public static int getFileNumber(File srcDir) {
        int count = 0;
 
        File[] listFiles = srcDir.listFiles();
        if (listFiles != null) {
	        for (int i = 0; i < listFiles.length; i++) {
	 
	            if (listFiles[i].isDirectory()) {
	                count += getFileNumber(listFiles[i]);
	 
	            } else if (listFiles[i].isFile()) {
	                count++;
	            }
	        }
	        return count;	        
        }
        else
        	return count;
    }
	
	/**
	 * Returns the number of direct subdirectories of srcDir, or 0 when srcDir cannot be listed.
	 */
	public static int getDirNumber(File srcDir) {
        int count = 0;
 
        File[] listFiles = srcDir.listFiles();
        if (listFiles != null) {
	        for (int i = 0; i < listFiles.length; i++) {
	 
	            if (listFiles[i].isDirectory()) {
	                count++;
	                getFileNumber(listFiles[i]);
	            }
	        }
	        return count;	        
        }
        else
        	return count;
    }
	
	/**
	 * Metoda verifica daca un fisier exista
	 * 
	 * @param path
	 *            fisierul pe care se testeaza
	 * @return valoare boolean,daca exista fisierul sau nu, sau daca metoda nu a gasit fisierul(s-ar putea
	 *         sa fie director in loc de fisier)
	 */
	public static boolean fileExist(String path) {
		File f = new File(path);
		if (f.exists() && !f.isDirectory()) {
			return true;
		}
		return false;
	}
	/**
	 * Returneaza daca fisierul care se afla in jarPath si fileRelativePath exista sau nu
	 * @param jarPath
	 * @param fileRelativePath
	 * @return boolean, cheia aici pt a intelege este ca in jarPath avem .jar/.exe full path
	 * In fileRelativePath path-ul relativ al lui fisierului care vrem sa verificam existenta
	 */
	public static boolean testRelativePath(String jarPath, String fileRelativePath){
		// A null argument throws NullPointerException here. Empty strings return false before any
		// File is built.
		if(jarPath.equals("") || fileRelativePath.equals("")){
			return false;
		}
		if(jarPath.equals(null) || fileRelativePath.equals(null)){
			return false;
		}
		// The paths are joined with no separator, so jarPath must end with one, as in "C:\\app\\"
		// + "conf\\a.ini".
		File file = new File(jarPath+fileRelativePath);
		if(!file.isFile()){
			return false;
		}
		if(file.isDirectory()){
			return false;
		}
		
		return true;
	}
	/**
	 * Returneaza daca fisierul cu un path absolut exista
	 * @param absolutePath
	 */
	public static boolean testAbsolutePath(String absolutePath){
		if(absolutePath.equals("") || absolutePath.equals(null)){
			return false;
		}
		File file = new File(absolutePath);
		if(file.exists()){
			return true;
		}else{
			return false;
		}		
	}
	/**
	 * Metoda verifica daca un fisier director exista
	 * 
	 * @param path
	 *            directorul pe care se testeaza
	 * @return valoare boolean
	 */
	public static boolean dirExist(String path) {
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			return true;
		}
		return false;
		
	}
	/**
	 * Returns true if the input file given isn't empty.
	 * 
	 * @param inFile
	 */
	public static boolean fileIsNotEmpty(String inFile) {

		// Uses a local reader, separate from the static br.
		BufferedReader br = null;
		Boolean notEmpty = false;

		try {

			br = new BufferedReader(new FileReader(inFile));

			// Returns true when the file has at least one line. A missing or unreadable file
			// prints the message and returns false.
			if (br.readLine() == null) {
				notEmpty = false;
			} else {
				notEmpty = true;
			}

		} catch (IOException e) {

			System.out.println(e.getMessage());

		} finally {

			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				System.out.println(ex.getMessage());
			}

		}

		return notEmpty;
	}
	
	/**
	 * Metoda verifica daca exista spatiu de structura  
	 * in directorul care are ca adresa path
	 * 
	 * @param path adresa,
	 *            calea de unde se verifica spatiul si fisierele.
	 * @return valoare boolean
	 */
	public static boolean folderIsEmpty(String path) {
		File directory = new File(path);
		boolean isEmpty = false;
		// A path that is not a directory returns false, just like a non-empty directory.
		if (directory.isDirectory()) {
			if (directory.list().length < 1) {
				isEmpty = true;
			} else {
				isEmpty = false;
			}
		}
		return isEmpty;
	}
	
	/**
	 * Calculeaza cate fisiere sunt intr-un director 
	 * si returneaza numarul fisierelor
	 * 
	 * @param path adresa unde se calculeaza
	 * @return valoare int
	 */
	public static int numberOfFilesInFolder(String path) {
		int nrOfFile = 0;
		// Counts direct entries, files and directories alike. On IOException it prints the
		// stack trace and returns 0.
		try (Stream<Path> list = Files.list(Paths.get(path))) {
			nrOfFile = (int) list.count();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return nrOfFile;

	}
	
	public static int numberOfDirectory(String path) {
		File dir = new File(path);
		int nrOfDir = 0;
		// listFiles returns null for a non-directory or unlistable path, which counts 0.
		File[] listDir = dir.listFiles();
		if (listDir == null) {
			return nrOfDir;
		}
		for (int i = 0; i < listDir.length; i++) {
			if (listDir[i].isDirectory()){
				nrOfDir++;
			}			
		}		
		return nrOfDir;
	}
	
	/**
	 * Open a file with the system's default application for it.
	 * 	 
	 * @param path
	 * 			the specified file.
	 * 			
	 * @throws IOException
	 */
	public static void openFileByTextEditor(String path) throws IOException {
		// Desktop.getDesktop throws HeadlessException in a headless environment and
		// UnsupportedOperationException where the desktop API is unsupported.
		Desktop desktop = Desktop.getDesktop();
		desktop.open(new File(path));
	}	
	/**
	 * Returneaza marimea unui fisier.
	 * @param path-ul unde se exece metoda
	 * @return String-ul unde se afiseza marimea fisierului de obicei in byte si kilobyte
	*/
	public static String fileSize(String path) {
		String size = "";
		long bytes = new File(path).length();
		float kilobyte = 0;
		float megabyte = 0; 
		// Below 1024 bytes the result is the bare number with no unit.
		if (bytes < 1024) {
			size = Long.toString(bytes);
		}
		if (bytes >= 1024) {
			// Kilobytes keep their fraction: 1536 bytes gives "1.5 kb (1536 byte)".
			kilobyte = bytes / 1024f;
			//concateneaza nr de kilobytes + " kb" + "(xy byte)"
			size = kilobyte + " kb" + " (" + bytes + " byte)";
		}
		// Megabytes apply above 1024 kilobytes. 2,097,152 bytes gives "2.0 mb (2097152 byte)".
		if (kilobyte > 1024) {
			megabyte = kilobyte / 1024f;
			size = megabyte + " mb" + " (" + bytes + " byte)";
		}
		return size;

	}
	
	/**
	    * Returneaza continutul unui fisier
	    * -include fisiere cu extensia .txt
	    * 
	    * @param path
	    *              calea de unde se va citi fisierul
	    * @return returneaza daca fisierul nu se citeste cu succes sau returneaza
	    *         string-ul stringBuffer.toString()                                  , cea ce reprezinta continutul fisierului             .txt
	    * @throws IOException
	    */
	   public static String getFileContent(String path) throws IOException {
	       String fileContent = "";
	       // The reader is opened into the static field br before the emptiness check. Every
	       // returned line, the last included, ends with "\n".
	       br = new BufferedReader(new FileReader(path));
	       try {
	       // An empty, missing or unreadable file ends here with an IOException without a message.
	       if (!fileIsNotEmpty(path)) {
	           throw new IOException();
	       }
	       StringBuffer stringBuffer = new StringBuffer();
	       String sCurrentLine;

	       if ((sCurrentLine = br.readLine()) == null) {
	           throw new IOException();
	       }
	       stringBuffer.append(sCurrentLine + "\n");

	       while ((sCurrentLine = br.readLine()) != null) {
		
	           stringBuffer.append(sCurrentLine + "\n");
		
	       }
	       fileContent = stringBuffer.toString();
	       } finally {
	           br.close();
	       }
	
   return fileContent;
	}
	   
	 /**
     * Extension to filename or full path
     * @param fullPath as String
     * @return extension w/o dot
     */
    public static String extension(String fullPath)
    {
        // Uses the last dot of the file name, so "dir.v2/file" and a path with no dot yield "".
        int dot = fullPath.lastIndexOf('.');
        if(dot > fullPath.lastIndexOf(File.separator))
            return fullPath.substring(dot + 1);
        return "";
    }    
    /**
     * Name of file w/o extension
     * @param fullPath 
     * @return filename / basename
     */
    public static String filename(String fullPath)
    {
        int dot = fullPath.lastIndexOf('.');
        int sep = fullPath.lastIndexOf(File.separator);
        // Only a dot after the last separator starts an extension. With no separator, sep is -1
        // and the name starts at index 0.
        if(dot > sep)
            return fullPath.substring(sep + 1, dot);
        return fullPath.substring(sep + 1);
    }    
    /**
     * 
     * @param fullPath
     * @return return the path
     */
    public static String path(String fullPath)
    {
        int sep = fullPath.lastIndexOf(File.separator);
        // With no separator, sep is -1 and substring throws StringIndexOutOfBoundsException.
        return fullPath.substring(0, sep);
    }
    /**
     * Tries to delete the file up to 100 times, waiting 1 milli in between tries.
     * Do NOT use for a directory.
     * @param file
     * @throws IOException The file does not exist, or could not be deleted.
     */
    public static void safeDelete(File file) throws IOException{
        // A missing file throws before any retry. If all 100 attempts fail, or the sleep is
        // interrupted, an IOException is thrown.
        if(!file.exists())
            throw new IOException("Lipsa fisier: '" + file.getAbsolutePath() + "'");

        int i = 100;
        try
        {
            for(int j = 0; j < i; j++){
                if(file.delete())return; 
                Thread.sleep(1);               
                System.out.println(j);         
            }
        }
        catch (InterruptedException e){    
            Thread.currentThread().interrupt();
        }
        throw new IOException("Eroare stergere fisier: '" + file.getAbsolutePath() + "'");
    }
    
    /**
     * Every attempt sleeps 100 ms before reading, so a success costs at least 100 ms. One hundred
     * failures cost about 10 s, then an IOException is thrown. Interrupts are swallowed and the
     * loop retries.
     */
    public static byte[] safeRead(File file) throws IOException{
        int i = 100;
        for(int j = 0; j < i;j++)
        {
          try
            {
                Thread.sleep(100);
                return org.apache.commons.io.FileUtils.readFileToByteArray(file);
          }
          catch(IOException | InterruptedException e)
          {}         
        }
        throw new IOException("Eroare citire fisier: '" + file.getAbsolutePath() + "'");
     }
    
    /**
     * ANSI maps to ISO-8859-2, OEM852 to IBM852, OEM437 to IBM437, and anything else to UTF-8. The
     * caller owns the reader and must close it.
     */
    public static BufferedReader getInputStream(String filepath, CodePage codePage) throws IOException {
		BufferedReader inputFileStream = null;
		switch (codePage) {
		case OEM852:
			inputFileStream = new BufferedReader(
					new InputStreamReader(new FileInputStream(new File(filepath)), Charset.forName("IBM852")));
			break;
		case OEM437:
			inputFileStream = new BufferedReader(
					new InputStreamReader(new FileInputStream(new File(filepath)), Charset.forName("IBM437")));
			break;
		case UTF_8:
			inputFileStream = new BufferedReader(
					new InputStreamReader(new FileInputStream(new File(filepath)), Charset.forName("UTF-8")));
			break;
		case ANSI:
			inputFileStream = new BufferedReader(
					new InputStreamReader(new FileInputStream(new File(filepath)), Charset.forName("iso-8859-2")));
			break;
		default:
			inputFileStream = new BufferedReader(
					new InputStreamReader(new FileInputStream(new File(filepath)), Charset.forName("UTF-8")));
			break;
		}

		return inputFileStream;
	}

	/**
	 * Same charset mapping as the reader. FileOutputStream truncates an existing file, and the
	 * caller must close the writer.
	 */
	public static BufferedWriter getOutputStream(String filepath, CodePage codePage) throws IOException {
		BufferedWriter outputFileStream = null;
		switch (codePage) {
		case OEM852:
			outputFileStream = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(new File(filepath)), Charset.forName("IBM852")));
			break;
		case OEM437:
			outputFileStream = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(new File(filepath)), Charset.forName("IBM437")));
			break;
		case UTF_8:
			outputFileStream = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(new File(filepath)), Charset.forName("UTF-8")));
			break;
		case ANSI:
			outputFileStream = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(new File(filepath)), Charset.forName("iso-8859-2")));
			break;
		default:
			outputFileStream = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(new File(filepath)), Charset.forName("UTF-8")));
			break;
		}

		return outputFileStream;
	}
}
