package com.my.sdk.stpush.business.statistics.log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 *　Description :　　通过sh或su执行shell命令
 */
public class RootCommand {
    private RootCommand() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 执行命令
     *
     * @param command  命令字符串
     * @param isRooted 是否拥有ROOT权限
     * @return 命令执行结果
     */
    public static CommandResult execRoot(final String command,
                                         final boolean isRooted) {
        return execRoot(new String[]{command}, isRooted, true);
    }

    /**
     * 执行命令
     *
     * @param commands 命令数据
     * @param isRooted 是否拥有ROOT权限
     * @return 命令执行结果
     */
    public static CommandResult execRoot(final List<String> commands,
                                         final boolean isRooted) {
        return execRoot(commands == null ? null : commands.toArray(new String[]{}), isRooted, true);
    }

    /**
     * 执行命令
     *
     * @param commands 命令数据
     * @param isRooted 是否拥有ROOT权限
     * @return 命令执行结果
     */
    public static CommandResult execRoot(final String[] commands,
                                         final boolean isRooted) {
        return execRoot(commands, isRooted, true);
    }

    /**
     * 执行命令
     *
     * @param command         命令字符串
     * @param isRooted        是否拥有ROOT权限
     * @param isNeedResultMsg 是否需要返回命令执行结果
     * @return 命令执行结果
     */
    public static CommandResult execRoot(final String command,
                                         final boolean isRooted,
                                         final boolean isNeedResultMsg) {
        return execRoot(new String[]{command}, isRooted, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands        命令数据
     * @param isRooted        是否拥有ROOT权限
     * @param isNeedResultMsg 是否需要返回命令执行结果
     * @return 命令执行结果
     */
    public static CommandResult execRoot(final List<String> commands,
                                         final boolean isRooted,
                                         final boolean isNeedResultMsg) {
        return execRoot(commands == null ? null : commands.toArray(new String[]{}), isRooted, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands        命令数据
     * @param isRooted        是否拥有ROOT权限
     * @param isNeedResultMsg 是否需要返回命令执行结果
     * @return 命令执行结果
     */
    public static CommandResult execRoot(final String[] commands,
                                         final boolean isRooted,
                                         final boolean isNeedResultMsg) {
        int result = -1;
        // Null or empty input returns exit code -1 with null messages, without starting a process.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        DataOutputStream out = null;
        BufferedReader successResult = null;
        StringBuilder successMsg = null;
        BufferedReader errorResult = null;
        StringBuilder errorMsg = null;
        try {
            // Runs "su" when rooted, otherwise "sh"; every command is fed through the shell's
            // stdin.
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            out = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped so one missing command does not stop the rest.
                if (command == null) {
                    continue;
                }
                out.write(command.getBytes());
                out.writeBytes("\n");
                out.flush();
            }
            // Sends exit so the shell ends and waitFor can return.
            out.writeBytes("exit\n");
            out.flush();
            // Both outputs are read before waitFor, stderr on its own thread, so output large
            // enough to fill a pipe buffer can't keep the process from finishing.
            // When messages are not requested both stay null in the result; read lines are joined
            // without line breaks.
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
            }
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            final BufferedReader errors = errorResult;
            final StringBuilder errorText = errorMsg;
            Thread errorReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String line;
                        while ((line = errors.readLine()) != null) {
                            if (errorText != null) {
                                errorText.append(line);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            errorReader.start();
            String s;
            while ((s = successResult.readLine()) != null) {
                if (successMsg != null) {
                    successMsg.append(s);
                }
            }
            errorReader.join();
            result = process.waitFor();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            // Streams are closed and the process destroyed even after an error.
            IoUtils.closeIO(out, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null
                : errorMsg.toString());
    }

    ///////////////////////////////////////////////////////////////////////////
    // result of command
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 命令执行结果
     */
    public static class CommandResult {
        public int exitCode;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
