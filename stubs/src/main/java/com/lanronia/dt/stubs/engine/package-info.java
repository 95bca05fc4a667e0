/**
 * Stand-in for the DT engine server (not in this repository, not rebuilt): {@link EngineServer} speaks the console's
 * wire protocol and answers each command from what earlier commands stored in memory, never from fixed data.
 *
 * <h2>Adding a command handler</h2>
 * One class in {@code handlers/} implementing {@link CommandHandler}, plus one line {@code register(new XCommand());}
 * in the EngineServer constructor. Its {@code register} maps (Header@Name, payload root, operation element) to an
 * {@link Operation}: {@code engine.on("TaskInfo", "TaskInfo", "TaskList", this::list);} ("*" as operation: any).
 * An operation gets a {@link Request} ({@code req.operation} is the operation element, {@code req.attr(name)} its
 * attributes, {@code req.payload} the payload root, {@code req.text} the payload as sent) and returns the response
 * payload: {@code Element root = req.reply("TaskInfo"); Request.add(root, "TaskListData", "TaskId", id); return root;}
 * ({@code Request.cdata} for text), or a String sent as Text. Each response document carries a DTD built from
 * itself (internal subset, every element ANY with its attributes CDATA), so no DTD files are kept; it is written
 * without whitespace, so add text only where the console's handler reads it. Operations run one at a time.
 *
 * <h2>State</h2>
 * A command family keeps its state in its own class with a public constructor (no arguments, or one taking
 * EngineServer), reached from any handler as {@code req.state(TaskStore.class)}: one instance per engine, made on
 * first use. Engine state (running, port, start time, files folder) is on EngineServer, users and sessions on
 * {@link Sessions} ({@code req.user()} is the session's user). The tasks: {@code handlers.TaskStore} (deployed
 * definitions with versions; executions with their log records, {@code executions(taskId)}, {@code log(...)},
 * {@code run(task, user, runtimeProperties)} (the components run on their own thread), {@code abort(execution)},
 * {@code finish(execution, state)}); handlers.TaskInfoCommand, DTTaskCommand and TaskRunCommand answer from it.
 *
 * <h2>Errors</h2>
 * An application error the console's handler reads from the payload: {@code return req.error(code, message);}
 * (root/ErrorInfo with ErrorCode and ErrorMessage, the message also as its text), or from anywhere {@code throw
 * EngineException.errorInfo(code, message)} (e.g. TaskStore.get for an unknown task); a success with only a message:
 * {@code return req.done(message);} (root/ResponseData with Message). A command the engine cannot answer at all:
 * {@code throw new EngineException(code, message)}, sent as Header Status="Fail" with the message as Text, which the console raises
 * as ResponseException(code, message); an unknown operation gets UNKNOWN_OPERATION that way. On a secure engine
 * (users configured) a CommandList without a valid session, and on a stopped engine every CommandList, is refused
 * in the acknowledgement (INVALID_SESSION_ID, ENGINE_NOT_RUNNING).
 */
package com.lanronia.dt.stubs.engine;
