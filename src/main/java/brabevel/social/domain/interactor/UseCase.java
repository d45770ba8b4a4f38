/*
 * Base shape for use cases: buildUseCase takes params of type T and a callback of type C.
 */
package brabevel.social.domain.interactor;

public abstract class UseCase<T, C> {
    public abstract void buildUseCase(T params, C callBack);
}
