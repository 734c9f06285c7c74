/*
 * Abstract fv base that stores the upstream fv given to its constructor.
 */
package unnamed;

abstract class UpstreamOperator extends fv {

    protected final fv source;

    UpstreamOperator(fv source) {
        kw.a(source, "source is null");
        this.source = (fv) source;
    }
}
