package sodu.aonika.comaowayun.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RootChecker
{
    public static boolean rootAvailable;

    public RootChecker()
    {
        rootAvailable = checkRoot();
    }

    // Tries to write a file through su to see whether root access is granted
    private boolean checkRoot()
    {
        try
        {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());

            os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");

            // Closing the console
            os.writeBytes("exit\n");
            os.flush();
            try
            {
                process.waitFor();
                // An exit value of 255 means the phone has no root rights.
                if (process.exitValue() == 255)
                {
                    // The phone have no root rights.
                    return false;
                }
                else
                {
                    // So rooted
                    return true;
                }
            }
            catch (InterruptedException e)
            {
                // Interrupted, so the phone is considered not rooted.
                return false;
            }
        }
        catch (IOException e)
        {
          // If su cannot be run, the phone is considered not rooted.
          return false;
        }
    }

    /**
     * Runs chmod with the given mode on the given path in the "root" system,
     * using the superuser's "su" command.
     *
     * @param mode the mode to pass to chmod
     * @param filePath the path to change
     * @return false if su could not be run, was interrupted or exited with 255
     */
    public boolean runChmod(int mode, String filePath)
    {
        // The path is one single-quoted shell word, each ' in it written as '\''.
        String[] commands = {"chmod " + mode + " '" + filePath.replace("'", "'\\''") + "'"};

        try {
            // Get a handle to the Runtime, and exec the "su" command, which
            // should gain us superuser (root) access, assuming the device is
            // rooted.
            Process p = Runtime.getRuntime().exec("su");

            // Get an "active" output stream to send commands to the superuser shell
            DataOutputStream os = new DataOutputStream(p.getOutputStream());

            // Create a data input stream to get responses from the superuser shell.
            DataInputStream is = new DataInputStream(p.getInputStream());

            // Execute each command.
            for (String tmpCmd: commands)
            {
                os.writeBytes(tmpCmd + "\n");
                os.flush();
            }

            // Exit the superuser shell
            os.writeBytes("exit\n");
            os.flush();
            try
            {
                int suProcessRetval = p.waitFor();

                // A return value of 255 means we don't have superuser.
                if (255 != suProcessRetval)
                {
                    // Root access granted
                    return true;
                }
                else
                {
                    // Root access denied
                    return false;
                }
            }
            catch (InterruptedException ex)
            {
                // Couldn't get root access
                return false;
            }
        }
        catch (IOException ex)
        {
            // Couldn't get root access
            return false;
        }
    }
}
