/*
 * Holds a breakpoint position as a stage name plus a stream number, with accessors and a text
 * form.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class BreakPointLocation
{
    private String stage;
    private int stream;

    public BreakPointLocation() {}

    public BreakPointLocation(String stage, int stream)
    {
        this.stage = stage;
        this.stream = stream;
    }

    public void setStage(String value)
    {
        stage = value;
    }

    public String getStage()
    {
        return stage;
    }

    public void setStream(int value)
    {
        stream = value;
    }

    public int getStream()
    {
        return stream;
    }

    /**
     * Matches when the stages are equal ignoring case and the streams are equal, so "Load" with
     * stream 2 matches "LOAD" with stream 2; the stage of this object must not be null.
     */
    public boolean equals(BreakPointLocation bpLocation)
    {
        boolean returnVal;

        returnVal = (stage.equalsIgnoreCase(bpLocation.getStage())) && (stream == bpLocation.getStream());

        return returnVal;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("stage: ");
        buf.append(stage).append("  stream: ").append(stream);
        return buf.toString();
    }
}
