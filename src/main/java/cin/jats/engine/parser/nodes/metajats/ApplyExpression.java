/*
 * Holds three string identifiers, one each for a source, a transformation and a result set. The
 * no-argument constructor leaves all three null until the setters run.
 */
package cin.jats.engine.parser.nodes.metajats;

public class ApplyExpression {

  private String sourceId;

  private String transfId;

  private String rSetId;

  public ApplyExpression(String sourceId, String transfId, String rSetId) {

    super();
    this.sourceId = sourceId;
    this.transfId = transfId;
    this.rSetId = rSetId;
  }

  public ApplyExpression()
  {
  }

  public String getRSetId()
  {
    return rSetId;
  }

  public void setRSetId(String id)
  {
    rSetId = id;
  }

  public String getSourceId()
  {
    return sourceId;
  }

  public void setSourceId(String id)
  {
    sourceId = id;
  }

  public String getTransfId()
  {
    return transfId;
  }

  public void setTransfId(String id)
  {
    transfId = id;
  }
}
